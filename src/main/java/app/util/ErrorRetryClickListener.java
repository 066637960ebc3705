/*
 * Dialog button listener that asks the given word list screen to fetch its words again, whichever
 * button index it is called with.
 */
package app.util;

import android.content.DialogInterface;

import rk.englishtohinditranslator.WordListActivity;

public class ErrorRetryClickListener implements DialogInterface.OnClickListener {

    //Properties
    public final WordListActivity activity;

    //Constructor
    public ErrorRetryClickListener(WordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadWords();
    }
}
