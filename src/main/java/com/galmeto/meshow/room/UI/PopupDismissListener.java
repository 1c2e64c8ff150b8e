/*
 * When the popup closes, calls markHidden on the fragment's room manager if there is one, and does
 * nothing otherwise.
 */
package com.galmeto.meshow.room.UI;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final RoomGameFragment fragment;
    PopupDismissListener(final RoomGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if(fragment.roomManager != null) {
            fragment.roomManager.markHidden();
        }
    }
}
