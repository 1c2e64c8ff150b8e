/*
 * Clickable span over a user's name in a prize message that reports the click, with the name, id,
 * mystery flag and member, to the message's current name-click listener.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;

class NameClickSpan extends ClickableNameSpan {
    final PrizeChatMessage outer;
    final String name;
    final long userId;
    final RoomMember user;

    NameClickSpan(PrizeChatMessage message,
                  String name,
                  long userId,
                  RoomMember user) {
        super();
        outer = message;
        this.name = name;
        this.userId = userId;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Runs the base span's click handling before notifying the listener.
        super.onClick(v);
        // The listener is read at click time, so one set by setSource after the span was built is
        // still used.
        if (outer.listener != null) {
            // user must be non-null here, because isMysteryMan is called on it.
            outer.listener.onNameClick(name, userId, user.isMysteryMan(), this.user);
        }
    }
}
