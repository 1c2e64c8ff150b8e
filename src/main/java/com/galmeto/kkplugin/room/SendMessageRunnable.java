/*
 * Holds two RoomMembers and a text. When run, it adds a user message with them to the room's chat
 * list.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkcommon.struct.RoomMember;

class SendMessageRunnable implements Runnable {
    final ChatRoom room;
    final RoomMember first;
    final RoomMember second;
    final CharSequence text;

    SendMessageRunnable(ChatRoom chatRoom, RoomMember member, RoomMember member2, CharSequence s) {
        room = chatRoom;
        first = member;
        second = member2;
        text = s;
    }

    @Override
    public void run() {
        // Because of toString, a null text throws NullPointerException here.
        room.chatListAdapter.addUserMessage(first, second, text.toString());
    }
}
