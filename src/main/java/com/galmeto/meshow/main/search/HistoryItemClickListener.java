/*
 * Reruns a search for a tapped history entry, after first telling the presenter to save the entry
 * at that list position.
 */
package com.galmeto.meshow.main.search;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;
    HistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        String text = (String) arg0.getItemAtPosition(arg2);
        // The position comes from the history list, which holds at most three entries until the
        // full history is shown.
        activity.presenter.saveHistoryAt(arg2);
        activity.search(text);
    }
}
