/*
 * Runnable that hides the finish screen's chat tip icon with GONE, so the icon stops taking layout
 * space.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class HideViewRunnable implements Runnable {
    final LiveFinishActivity activity;

    HideViewRunnable(LiveFinishActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void run() {
        this.activity.chatTipIcon.setVisibility(View.GONE);
    }
}
