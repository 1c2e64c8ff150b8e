/*
 * Negative-button handler for the room jump dialog that HornResultListener shows; it only
 * dismisses the dialog it belongs to.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final HornResultListener parent;

    DismissListener(HornResultListener listener) {
        parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
