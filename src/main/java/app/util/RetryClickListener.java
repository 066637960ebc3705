/*
 * On any click of the dialog it is attached to, reruns the word loading of the given list screen;
 * the dialog and button index are not read.
 */
package app.util;

import android.content.DialogInterface;

import rk.englishtohinditranslator.WordListActivity;

public class RetryClickListener implements DialogInterface.OnClickListener {

    //Properties
    public final WordListActivity activity;

    //Constructor
    public RetryClickListener(WordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadWords();
    }
}
