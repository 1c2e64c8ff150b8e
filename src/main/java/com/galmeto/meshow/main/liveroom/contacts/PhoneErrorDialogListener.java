/*
 * Negative-button listener of GroupCreateHandler's -4 error dialog; its body adds no action of its
 * own to the press.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

class PhoneErrorDialogListener implements DialogInterface.OnClickListener {
    final GroupCreateHandler handler;

    PhoneErrorDialogListener(GroupCreateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
