/*
 * Click handler that forwards a tap to the owning InfoCardPopup's listener as onCancel, and does
 * nothing when no listener is set.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

/**
 * 消失的点击
 */
class DismissClickListener implements View.OnClickListener {

    final InfoCardPopup owner;

    DismissClickListener(InfoCardPopup infoCardPopup) {
        owner = infoCardPopup;
    }

    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onCancel();
        }

    }
}
