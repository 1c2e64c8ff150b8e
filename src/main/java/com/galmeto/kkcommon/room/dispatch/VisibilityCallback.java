package com.galmeto.kkcommon.room.dispatch;

import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;

class VisibilityCallback implements RoomFragmentManager.FragmentVisitor {
    VisibilityCallback(RoomEventDispatcher owner, boolean movable) {
        this.owner = owner;
        this.movable = movable;
    }

    final RoomEventDispatcher owner;
    final boolean movable;

    /**
     * The movable flag captured at dispatch time goes to every fragment with a created view.
     */
    @Override
    public void invoke(int index, RoomFragment fragment) {
        if (fragment.isViewCreated()) {
            fragment.onFlagChanged(movable);
        }
    }
}
