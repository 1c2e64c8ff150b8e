/*
 * Runnable that fires one ParticleBurst of heart particles from anchorView, with ranges set for
 * speed, scale and rotation speed.
 */
package com.galmeto.game.room.widget;

import android.app.Activity;
import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.particle.ParticleBurst;

/**
 * Emits a one-shot burst of heart particles from the anchor view.
 */
class ComboGiftHeartRunnable implements Runnable {

    final ComboGiftShowV36 giftShow;
    final View anchorView;

    ComboGiftHeartRunnable(ComboGiftShowV36 giftShow, View anchorView) {
        this.giftShow = giftShow;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        // Requires the show view's context to be an Activity, or the cast throws
        // ClassCastException.
        new ParticleBurst((Activity) giftShow.getContext(), 100,
                R.drawable.kk_bang_room_gift_particle_heart, 2000L)
                .setSpeedRange(0.05f, 0.8f)
                .setScaleRange(1.4f, 2.0f)
                .setRotationSpeedRange(120.0f, 360.0f)
                .oneShot(anchorView, 300);
    }
}
