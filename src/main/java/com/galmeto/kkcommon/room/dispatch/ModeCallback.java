/*
 * Visitor that takes the id given to RoomEventDispatcher.onProgress, stored here as modeId, and
 * passes it to onProgress of every visited fragment with a created view.
 */
package com.galmeto.kkcommon.room.dispatch;

import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;

class ModeCallback implements RoomFragmentManager.FragmentVisitor {
    final RoomEventDispatcher owner;
    final int modeId;
    ModeCallback(RoomEventDispatcher owner, int modeId) {
        this.owner = owner;
        this.modeId = modeId;
    }
    @Override
    public void invoke(int index, RoomFragment fragment) {
        if (fragment.isViewCreated()) {
            fragment.onProgress(modeId);
        }
    }
}
