/*
 * Holds the room and the member given at construction, and reads the member's user id only when
 * tapped, passing it to ChatRoom.showUserCard.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

/**
 * Clickable nickname in an entry line; a tap opens that user's card.
 */
class UserNameSpan extends ClickableNameSpan {
    final ChatRoom room;
    final RoomMember user;

    UserNameSpan(ChatRoom room, RoomMember user) {
        this.room = room;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        room.showUserCard(user.getUserId());
    }
}
