/*
 * Handles the retry button by starting a reload of the first page, hiding the list and showing the
 * loading indicator until results arrive.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

class BaseTopicRetryClickListener implements View.OnClickListener {
    final BaseTopicCommentActivity activity;
    BaseTopicRetryClickListener(BaseTopicCommentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadFirstPage();
        activity.listView.setVisibility(View.GONE);
        //show loading progress
        activity.progressBar.showLoading();
    }
}
