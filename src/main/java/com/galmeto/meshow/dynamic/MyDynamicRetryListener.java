/*
 * On a retry tap, hides the list and starts the loading animation, then asks the activity to load
 * the first page again.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

class MyDynamicRetryListener implements View.OnClickListener {
    final MyDynamicActivity activity;

    MyDynamicRetryListener(MyDynamicActivity myDynamicActivity) {
        activity = myDynamicActivity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.setVisibility(View.GONE);
        activity.progressBar.startLoading();
        activity.loadFirstPage();
    }
}
