/*
 * Visitor for RoomEventDispatcher.onRoomInfoInited that calls onRoomInfoInited on each visited
 * fragment with a created view. Any Exception from that call is caught and dropped here.
 */
package com.galmeto.kkcommon.room.dispatch;

import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;

class DestroyCallback implements RoomFragmentManager.FragmentVisitor {
    DestroyCallback(RoomEventDispatcher owner) {
        this.owner = owner;
    }

    final RoomEventDispatcher owner;

    @Override
    public void invoke(int index, RoomFragment fragment) {
        try {
            if (fragment.isViewCreated()) {
                fragment.onRoomInfoInited();
            }
        } catch (Exception e) {
        }
    }
}
