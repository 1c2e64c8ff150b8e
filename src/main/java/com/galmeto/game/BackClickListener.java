/*
 * Handles a BackBarView's back button: a listener set on the bar takes the tap; otherwise a
 * context that is an Activity is finished.
 */
package com.galmeto.game;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BackBarView barView;
    BackClickListener(BackBarView view) {
        barView = view;
    }

    @Override
    public void onClick(View v) {
        final Context context = barView.getContext();
        if (null != barView.backListener) {
            barView.backListener.onBack();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
