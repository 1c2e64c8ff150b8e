/*
 * Visitor that passes the code given to RoomEventDispatcher.onError to onError of every visited
 * fragment whose view has been created, skipping the rest.
 */
package com.galmeto.kkcommon.room.dispatch;

import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;

class CodeCallback implements RoomFragmentManager.FragmentVisitor {
    final RoomEventDispatcher owner;
    final int code;
    CodeCallback(RoomEventDispatcher owner, int code) {
        this.owner = owner;
        this.code = code;
    }
    @Override
    public void invoke(int index, RoomFragment fragment) {
        if (fragment.isViewCreated()) {
            fragment.onError(code);
        }
    }
}
