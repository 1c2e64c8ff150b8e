/*
 * Applies the show and hide messages posted by BannerController. Show makes the banner visible and
 * loads its logo with Glide. It then wires the click listener, hides the wave info view and
 * reports visible to the listener. Hide only hides the banner and reports not visible.
 */
package com.galmeto.game.room.bang.vert;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bumptech.glide.Glide;

class BannerHandler extends Handler{
    final BannerController controller;

    BannerHandler(BannerController controller) {
        this.controller = controller;
    }

    final static int BANNER_SHOW = 0;
    final static int BANNER_HIDE = 1;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case BANNER_SHOW:
                // Relies on loadBanner having set bannerView, activity and waveInfoView, and on
                // the callback having set bannerInfo before posting.
                controller.bannerView.setVisibility(View.VISIBLE);
                // The Glide load is skipped for a finishing activity; the banner still becomes
                // visible and clickable.
                if(!controller.activity.isFinishing()) {
                    Glide.with(controller.activity)
                            .load(controller.bannerInfo.getLogo())
                            .into(controller.bannerView);
                }

                controller.bannerView.setOnClickListener(new BannerClickListener(this));
                controller.waveInfoView.setVisibility(View.GONE);
                controller.listener.onVisibilityChanged(true);
                break;
            case BANNER_HIDE:
                controller.bannerView.setVisibility(View.GONE);
                controller.listener.onVisibilityChanged(false);
                break;
        }
    }
}
