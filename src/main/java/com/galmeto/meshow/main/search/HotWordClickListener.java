/*
 * Turns a tap on a recommended hot word into a search, records the word in history, refreshes the
 * shown history and reports a page event.
 */
package com.galmeto.meshow.main.search;

import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.util.RemarkReporter;

class HotWordClickListener implements View.OnClickListener {
    final SearchActivity activity;

    HotWordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a TextView, because its label is used as the search term.
        String text = ((TextView) v).getText().toString();
        activity.search(text);
        activity.presenter.addHistory(text);
        activity.presenter.showHistory();
        // Reports against the page id currently held in BaseActivityCallback.pendingPage, which
        // SearchActivity.onResume sets.
        RemarkReporter.insertNormalPage(activity, BaseActivityCallback.pendingPage,
                "4502");
    }
}
