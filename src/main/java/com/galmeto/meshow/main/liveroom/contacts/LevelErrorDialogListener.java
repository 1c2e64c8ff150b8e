/*
 * Negative-button listener of GroupCreateHandler's -3 error dialog; its body adds no action of its
 * own to the press.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

class LevelErrorDialogListener implements DialogInterface.OnClickListener {
    final GroupCreateHandler handler;

    LevelErrorDialogListener(GroupCreateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
