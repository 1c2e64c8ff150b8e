/*
 * Click listener that only logs, so clicks on its view are consumed instead of reaching views
 * beneath it.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class InterceptClickListener implements View.OnClickListener {

    final LoadingController controller;

    InterceptClickListener(LoadingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.verbose(LoadingController.TAG, "just Intercept the click");
    }
}
