/*
 * Visitor for RoomEventDispatcher.onNetworkBlock that calls onNetworkBlock on each visited
 * fragment whose view is created, leaving other fragments untouched.
 */
package com.galmeto.kkcommon.room.dispatch;

import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;

class LeaveCallback implements RoomFragmentManager.FragmentVisitor {
    LeaveCallback(RoomEventDispatcher owner) {
        this.owner = owner;
    }

    final RoomEventDispatcher owner;

    @Override
    public void invoke(int index, RoomFragment fragment) {
        if (fragment.isViewCreated()) {
            fragment.onNetworkBlock();
        }
    }
}
