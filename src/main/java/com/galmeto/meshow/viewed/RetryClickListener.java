/*
 * Retry handler for the error state of the loading view; a click reruns the activity's
 * loadHistory.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ViewedActivity activity;

    RetryClickListener(ViewedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadHistory();
    }
}
