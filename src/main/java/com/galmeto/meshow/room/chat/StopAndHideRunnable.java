/*
 * Stops the owner's numberAnimation and then hides comboNumberView with INVISIBLE, so the view
 * keeps its layout space.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

class StopAndHideRunnable implements Runnable {
    final GiftComboManager owner;

    StopAndHideRunnable(GiftComboManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.numberAnimation.stop();
        owner.comboNumberView.setVisibility(View.INVISIBLE);
    }
}
