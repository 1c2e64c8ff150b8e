/*
 * Dialog button handler that closes the clicked dialog, marks the fragment's chat bar as not
 * shown, and reports a normal page event against the room.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

import com.galmeto.kkcommon.util.RemarkReporter;

class DismissAndHideListener implements DialogInterface.OnClickListener {
    final AbstractRoomFragment owner;

    DismissAndHideListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.setChatBarShown(false);
        RemarkReporter.insertNormalPage(owner.getRoom(), "2", "206");
    }
}
