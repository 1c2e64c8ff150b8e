/*
 * Negative-button listener of GroupCreateHandler's -6 error dialog; its body adds no action of its
 * own to the press.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

class UnknownErrorDialogListener implements DialogInterface.OnClickListener {
    final GroupCreateHandler handler;

    UnknownErrorDialogListener(GroupCreateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
