/*
 * Keeps continueGiftLayout unclickable while the slide-in started by PopupDismissRestoreListener
 * runs, and makes it clickable again at the end. A null layout is skipped.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.animation.Animation;

class PopupRestoreAnimationListener implements Animation.AnimationListener {
    /**
     * Reaches the fragment through owner.activity, so it acts on the same fragment as its owner.
     */
    final /* synthetic */ PopupDismissRestoreListener owner;

    PopupRestoreAnimationListener(PopupDismissRestoreListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.activity.continueGiftLayout != null) {
            owner.activity.continueGiftLayout.setClickable(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.activity.continueGiftLayout != null) {
            owner.activity.continueGiftLayout.setClickable(true);
        }
    }

}
