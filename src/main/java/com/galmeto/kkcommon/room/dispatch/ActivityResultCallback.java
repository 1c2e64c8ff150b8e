/*
 * Visitor that hands one activity result to each visited fragment whose view exists. It carries
 * the request code, result code and Intent given to RoomEventDispatcher.onActivityResult.
 * Fragments without a view are skipped, so they never see that result.
 */
package com.galmeto.kkcommon.room.dispatch;

import android.content.Intent;

import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;

class ActivityResultCallback implements RoomFragmentManager.FragmentVisitor {
    final RoomEventDispatcher owner;
    final int requestCode;
    final int resultCode;
    final Intent data;
    ActivityResultCallback(RoomEventDispatcher owner, int requestCode, int resultCode, Intent data) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void invoke(int index, RoomFragment fragment) {
        if (fragment.isViewCreated()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
