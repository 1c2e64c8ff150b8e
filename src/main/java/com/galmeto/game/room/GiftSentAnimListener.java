/*
 * Logs each phase of the fly-out animation started by GiftSentListener and removes the temporary
 * gift image from rootLayout when that animation ends.
 */
package com.galmeto.game.room;

import android.animation.Animator;
import android.widget.ImageView;

import com.galmeto.kkcommon.util.LogUtils2;

class GiftSentAnimListener implements Animator.AnimatorListener {
    GiftSentAnimListener(GiftSentListener owner, final ImageView giftView){
        this.owner = owner;
        this.giftView = giftView;
    }

    final GiftSentListener owner;
    final ImageView giftView;

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtils2.verbose(GameRoomFragment.TAG3, "onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener sits on the horizontal translation, which lasts the full 700 ms, so removal
        // follows the fade; an Animator also calls onAnimationEnd after a cancel, so the image is
        // removed then as well.
        LogUtils2.verbose(GameRoomFragment.TAG3, "onAnimationEnd");
        owner.roomActivity.rootLayout.removeView(giftView);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtils2.verbose(GameRoomFragment.TAG3, "onAnimationCancel");

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        LogUtils2.verbose(GameRoomFragment.TAG3, "onAnimationRepeat");

    }
}
