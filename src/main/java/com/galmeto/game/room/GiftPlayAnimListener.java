/*
 * Logs each phase of the fly-out animation started by GiftPlayListener and removes the temporary
 * gift copy from rootLayout when that animation ends.
 */
package com.galmeto.game.room;

import android.animation.Animator;
import android.widget.ImageView;

import com.galmeto.kkcommon.util.LogUtils2;

class GiftPlayAnimListener implements Animator.AnimatorListener {
    GiftPlayAnimListener(GiftPlayListener owner, final ImageView giftView){
        this.owner = owner;
        this.giftView = giftView;
    }

    final ImageView giftView;
    final GiftPlayListener owner;

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtils2.verbose(GameRoomFragment.TAG3, "onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener sits on the horizontal translation, which lasts the full 700 ms, so removal
        // comes after the fade; an Animator also calls onAnimationEnd after a cancel, so the copy
        // is removed then too.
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
