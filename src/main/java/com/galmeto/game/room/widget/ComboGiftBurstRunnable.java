/*
 * Runnable that fires one ParticleBurst of the given drawable resource from anchorView, so callers
 * can post it to run later.
 */
package com.galmeto.game.room.widget;

import android.app.Activity;
import android.view.View;

import com.galmeto.game.room.particle.ParticleBurst;

/**
 * Emits a one-shot particle burst of the given drawable from the anchor view.
 */
class ComboGiftBurstRunnable implements Runnable {

    final ComboGiftShowV36 giftShow;
    final int particleResId;
    final View anchorView;

    ComboGiftBurstRunnable(ComboGiftShowV36 giftShow, int particleResId, View anchorView) {
        this.giftShow = giftShow;
        this.particleResId = particleResId;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        // The view's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        new ParticleBurst((Activity) giftShow.getContext(), 100, particleResId, 1500L)
                .setSpeedModuleAndAngleRange(0.3f, 0.8f, 320, 40)
                .setScaleRange(1.2f, 1.2f)
                .oneShot(anchorView, 60);
    }
}
