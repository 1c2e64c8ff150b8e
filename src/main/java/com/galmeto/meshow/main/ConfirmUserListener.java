package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.meshow.room.sns.HttpManager;

/**
 * Dialog button listener that passes the result found for userId to the list adapter
 *
 */
class ConfirmUserListener implements DialogInterface.OnClickListener {
    final long userId;
    final MeFragment owner;

    ConfirmUserListener(MeFragment owner, long userId) {
        this.owner = owner;
        this.userId = userId;
    }

    /**
     * Looks the member up by userId only when the button is pressed, not when the dialog was
     * built.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PageResult member = HttpManager.getInstance().getResult(userId);
        // A null result adds nothing, so the adapter never receives a null entry.
        if (member != null) {
            owner.listAdapter.add(member);
        }
    }
}
