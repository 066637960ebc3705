/*
 * Dialog button listener that asks the activity held by the given version checker to open the
 * store page for this app, identified by the package name of its application context.
 */
package app.util;

import android.content.DialogInterface;

import rk.englishtohinditranslator.MainActivity;

public class RateDialogListener implements DialogInterface.OnClickListener {

    //Properties
    public final MainActivity.VersionChecker versionChecker;


    //Constructor
    public RateDialogListener(MainActivity.VersionChecker versionChecker){
        this.versionChecker = versionChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which ) {
        versionChecker.activity.openPlayStore(versionChecker.activity.getApplicationContext().getPackageName());
    }
}
