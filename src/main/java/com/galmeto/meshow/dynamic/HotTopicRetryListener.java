/*
 * On a retry tap, requests the first page of topics at the adapter's page size. It then hides the
 * list and starts the loading animation.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

class HotTopicRetryListener implements View.OnClickListener {
    final HotTopicListActivity activity;

    HotTopicRetryListener(HotTopicListActivity hotTopicListActivity) {
        activity = hotTopicListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.loadTopics(0, activity.adapter.getPageSize(), false);
        activity.listView.setVisibility(View.GONE);
        activity.progressBar.startLoading();
    }
}
