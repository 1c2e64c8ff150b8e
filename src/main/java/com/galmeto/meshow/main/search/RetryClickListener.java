/*
 * Retries loading in SearchDetailActivity with its current key; loadNextPage advances the page
 * counter again before it sends the request.
 */
package com.galmeto.meshow.main.search;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SearchDetailActivity activity;

    RetryClickListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadNextPage(activity.key);
    }
}
