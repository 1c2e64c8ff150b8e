/*
 * Dismiss listener that sendGift sets on the red-packet popup. Its onDismiss takes no action.
 */
package com.galmeto.game.room.bang;

import android.widget.PopupWindow;

class BangPopupDismissListener implements PopupWindow.OnDismissListener {
    final BangBaseFragment activity;

    BangPopupDismissListener(BangBaseFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {

    }
}
