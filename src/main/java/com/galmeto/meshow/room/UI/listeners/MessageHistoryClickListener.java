/*
 * Opens the room message history screen from the chat view and hides the chat view's history
 * entry.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.RoomMessageHistory;

class MessageHistoryClickListener implements View.OnClickListener {
    final AbstractRoomFragment owner;

    MessageHistoryClickListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getRoom(), RoomMessageHistory.class);
        // The socket manager is registered as a static callback before the screen starts.
        RoomMessageHistory.setChatCallback(owner.socketManager);
        intent.putExtra("tab", 0);
        ChatItemListener chat = owner.chatProcesser.getFirstMessage();
        if (chat != null) {
            // The first message's time is sent as the start point; when there are no messages, the
            // extra is left out.
            intent.putExtra("start", chat.getTime());
        }
        owner.startActivityForResult(intent, 3);
        // 8 is the value of View.GONE.
        owner.chatProcesser.getRoomChatView().setHistoryVisibility(8);
        RemarkReporter.insertNormalPage(owner.getRoom(), "28", "810");
    }
}
