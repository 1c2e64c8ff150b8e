/*
 * Click handler for the back button of ViewedActivity. It sets the callback's backPressed flag
 * first, then runs the normal back handling, and finally finishes the activity.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;

class BackClickListener implements View.OnClickListener {

    final ViewedActivity activity;

    BackClickListener(ViewedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivityCallback) activity.callback).backPressed.set(true);
        activity.onBackPressed();
        activity.finish();
    }
}
