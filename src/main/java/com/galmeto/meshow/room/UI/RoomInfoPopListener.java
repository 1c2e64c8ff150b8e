/*
 * Closes out the room info popup. When it is dismissed, it releases the fragment's roomManager if
 * one is set and clears the field, so a second dismiss does nothing.
 */
package com.galmeto.meshow.room.UI;

import android.widget.PopupWindow;

/**
 * 主播信息弹出层关闭时放掉它。
 */
class RoomInfoPopListener implements PopupWindow.OnDismissListener {
    final RoomGameFragment fragment;

    RoomInfoPopListener(RoomGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.roomManager != null) {
            fragment.roomManager.release();
            fragment.roomManager = null;
        }
    }
}
