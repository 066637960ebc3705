/*
 * Row click handler for the word list: records the tapped row's position and a click count on the
 * adapter's activity, then opens that word's detail screen.
 */
package app.util;

import android.view.View;

import rk.englishtohinditranslator.WordListActivity.WordListAdapter;

public class WordItemClickListener implements View.OnClickListener {

    //Properties
    public final WordListAdapter adapter;
    public final WordListAdapter.WordViewHolder holder;

    //Constructor
    public WordItemClickListener(WordListAdapter adapter, WordListAdapter.WordViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Read at click time rather than bind time, so it reflects the row's current adapter
        // position.
        adapter.activity.currentPosition = holder.getAdapterPosition();
        adapter.activity.clickCount++;

        //Perform Operation
        adapter.activity.openWordDetail();
    }
}
