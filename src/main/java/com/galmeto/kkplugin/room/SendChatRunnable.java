/*
 * Holds a text, a start index, an end index and a RoomMember. When run, it adds them to the room's
 * chat list as a colored message.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkcommon.struct.RoomMember;

class SendChatRunnable implements Runnable {
    final ChatRoom room;
    final String text;
    final int start;
    final int end;
    final RoomMember info;

    SendChatRunnable(ChatRoom chatRoom, String s, int i, int j, RoomMember member) {
        room = chatRoom;
        text = s;
        start = i;
        end = j;
        info = member;
    }

    @Override
    public void run() {
        room.chatListAdapter.addColorMessage(text, start, end, info);
    }
}
