/*
 * Negative-button handler for the horn jump dialog that HornClickListener2 builds; it keeps that
 * listener in horn.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final HornClickListener2 horn;

    CancelListener(HornClickListener2 listener) {
        horn = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
