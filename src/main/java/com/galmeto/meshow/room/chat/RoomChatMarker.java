/*
 * An empty marker interface; it declares no members for implementers.
 */
package com.galmeto.meshow.room.chat;

public interface RoomChatMarker {
}
