/*
 * Visitor that forwards an event id and its payload from RoomEventDispatcher.onEventData to
 * onEventData of each visited fragment with a created view. The same payload object is passed to
 * every such fragment.
 */
package com.galmeto.kkcommon.room.dispatch;

import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;

class EventCallback implements RoomFragmentManager.FragmentVisitor {
    final RoomEventDispatcher owner;
    final int eventId;
    final Object data;
    EventCallback(RoomEventDispatcher owner, int eventId, Object data) {
        this.owner = owner;
        this.eventId = eventId;
        this.data = data;
    }
    @Override
    public void invoke(int index, RoomFragment fragment) {
        if (fragment.isViewCreated()) {
            fragment.onEventData(eventId,data);
        }
    }
}
