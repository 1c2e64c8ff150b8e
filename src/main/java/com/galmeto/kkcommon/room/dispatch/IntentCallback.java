/*
 * Visitor that delivers the Intent from RoomEventDispatcher.onIntent to onIntent of each visited
 * fragment whose view has been created. The same Intent reference reaches every such fragment.
 */
package com.galmeto.kkcommon.room.dispatch;

import android.content.Intent;

import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;

class IntentCallback implements RoomFragmentManager.FragmentVisitor {
    IntentCallback(RoomEventDispatcher owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }
    final RoomEventDispatcher owner;
    final Intent intent;

    @Override
    public void invoke(int index, RoomFragment fragment) {
        if (fragment.isViewCreated()) {
            fragment.onIntent(intent);
        }
    }
}
