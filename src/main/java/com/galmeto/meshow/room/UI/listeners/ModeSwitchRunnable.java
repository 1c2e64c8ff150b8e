/*
 * Switches the room view between the no-video state and playback, storing the state in popupCount.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class ModeSwitchRunnable implements Runnable {
    final /* synthetic */ AbstractRoomFragment activity;
    final /* synthetic */ int state;

    ModeSwitchRunnable(AbstractRoomFragment activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        activity.popupCount = state;

        // State 0 shows noVideoBg, hides the watermark, and stops and hides the loading indicator.
        // Any other value hides noVideoBg and starts the watermark playing.
        if (state == 0) { // 无视频音频
            activity.noVideoBg.setVisibility(View.VISIBLE);
            activity.watermarkView.setVisibility(View.GONE);
            if (activity.loadingAnimation != null)
                activity.loadingAnimation.stop();
            activity.loadingIcon.setVisibility(View.GONE);
        } else {
            activity.noVideoBg.setVisibility(View.GONE);
            activity.watermarkView.setVisibility(View.VISIBLE);
            activity.watermarkView.startPlay();
        }
    }
}
