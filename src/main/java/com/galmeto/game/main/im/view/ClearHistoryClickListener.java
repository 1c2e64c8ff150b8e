/*
 * Opens the chat's more-actions menu as a popup. The menu's dismiss and delete actions are routed
 * to a callback that holds the popup.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.game.room.infocard.GamePopup;

class ClearHistoryClickListener implements View.OnClickListener {
    final BangImDetailActivity activity;

    ClearHistoryClickListener(BangImDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Resets the input state before the popup covers the chat.
        activity.chatView.resetInputState();
        GamePopup popup = new GamePopup(activity.chatView.getView());
        MoreMenuPopup popupContent = new MoreMenuPopup(activity, activity.identify);
        // The callback needs this popup so that onMenuDismiss can close it.
        popupContent.setActionListener(new ClearHistoryConfirmCallback(this, popup));

        popup.setContent(popupContent);
        popup.showAtTop(80);
    }
}
