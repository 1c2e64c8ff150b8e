/*
 * Back button handler: it raises the backPressed flag on the activity's callback when there is
 * one, then runs the activity's back handling and finishes it.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;

class BackButtonListener implements View.OnClickListener {
    final NewSectionActivity activity;

    BackButtonListener(NewSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.callback != null) {
            ((BaseActivityCallback) activity.callback).backPressed.set(true);
        }
        activity.onBackPressed();
        activity.finish();
    }
}
