/*
 * Visitor for RoomEventDispatcher.onPlayPrepare that calls onPlayPrepare on each visited fragment
 * whose view is created, leaving other fragments untouched.
 */
package com.galmeto.kkcommon.room.dispatch;

import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;

class ReadyCallback implements RoomFragmentManager.FragmentVisitor {
    ReadyCallback(RoomEventDispatcher owner) {
        this.owner = owner;
    }

    final RoomEventDispatcher owner;

    @Override
    public void invoke(int index, RoomFragment fragment) {
        if (fragment.isViewCreated()) {
            fragment.onPlayPrepare();
        }
    }
}
