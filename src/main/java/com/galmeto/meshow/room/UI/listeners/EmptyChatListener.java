/*
 * Implements ChatItemMarker while holding the room fragment it was created for in owner.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.chat.ChatItemMarker;

class EmptyChatListener implements ChatItemMarker {
    final AbstractRoomFragment owner;

    EmptyChatListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }
}
