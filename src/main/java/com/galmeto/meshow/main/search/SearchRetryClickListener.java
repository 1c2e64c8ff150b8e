/*
 * Logs a click on the retry view, then runs the owning panel's search again with the keyword the
 * panel already holds.
 */
package com.galmeto.meshow.main.search;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Listener to handle retry/reload clicks.
 */
class SearchRetryClickListener implements View.OnClickListener {

    final SearchResultPanel owner;

    SearchRetryClickListener(SearchResultPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.info("SearchResultView", "txt onClick and retry");
        // Searches the same keyword again.
        owner.search(owner.keyword);
    }
}
