/*
 * Room callback that keeps a reference to the positive-URL click listener that created it.
 */
package com.galmeto.meshow.room.UI.listeners;

class PositiveUrlCallback implements AbstractRoomFragment.RoomCallback {
    final PositiveUrlClickListener parent;

    PositiveUrlCallback(PositiveUrlClickListener parent) {
        this.parent = parent;
    }
}
