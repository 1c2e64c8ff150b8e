package com.galmeto.meshow.main.search;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Listener to handle retry/reload clicks.
 */
class SearchRetryClickListener implements View.OnClickListener {

    final SearchResultView owner;

    SearchRetryClickListener(SearchResultView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.info("SearchResultView", "txt onClick and retry");
        // Reload runs before the report, so the report uses the keyword the reload was started
        // with.
        owner.reload();
        SearchResultView.reporter.report(owner.searchKeyword);
    }
}
