/*
 * Keeps the fragment's bottom bar and combo layout in step with the gift popup: onGiftSent shows
 * the bar and hides the combo layout, and onFinished shows both again.
 */
package com.galmeto.game.room.vr;

import android.view.View;

class GiftPanelCallbackImpl implements GiftPopup.GiftSendListener {
    final VRGiftPanelFragment fragment;

    GiftPanelCallbackImpl(VRGiftPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftSent() {

        fragment.bottomLayout.setVisibility(View.VISIBLE);
        if (fragment.comboLayout != null) {
            fragment.comboLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onFinished(int count) {
        // A negative count skips onSlotIdle, but both views are still made visible.
        if (fragment.comboLayout != null && 0 <= count) {
            fragment.comboLayout.onSlotIdle(count);
        }
        fragment.bottomLayout.setVisibility(View.VISIBLE);
        if (fragment.comboLayout != null) {
            fragment.comboLayout.setVisibility(View.VISIBLE);
        }
    }
}
