/*
 * When the popup closes, restores the room controls and, if room info is loaded but its notice is
 * empty, sends a note message through the presenter; with no roomInfo, nothing is sent.
 */
package com.galmeto.game.room;

import android.text.TextUtils;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.socket.MessageBuilder;

class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {
    PopupDismissListener(GameRoomFragment roomActivity){
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onDismiss() {
        roomActivity.showRoomControls();
        if(roomActivity.roomInfo != null && TextUtils.isEmpty(roomActivity.roomInfo.notice))
            roomActivity.getPresenter().sendMessage(MessageBuilder.noteMessage());
    }
}
