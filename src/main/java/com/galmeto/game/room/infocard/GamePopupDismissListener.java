/*
 * Bridges the PopupWindow dismiss event to GamePopup: the outside dismissListener runs first, then
 * GamePopup.dismiss releases the content and clears the window.
 */
package com.galmeto.game.room.infocard;

import android.widget.PopupWindow;

import com.galmeto.kkcommon.util.LogUtils2;

class GamePopupDismissListener implements PopupWindow.OnDismissListener {

    final GamePopup popup;

    GamePopupDismissListener(GamePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        LogUtils2.verbose("GamePoper", "mPopupWindow onDismiss");
        if (popup.dismissListener != null) {
            popup.dismissListener.onDismiss();
        }
        popup.dismiss();
    }
}
