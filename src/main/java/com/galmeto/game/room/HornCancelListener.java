/*
 * Negative-button callback for the horn jump dialog; its click handler is empty, so pressing it
 * takes no action of its own.
 */
package com.galmeto.game.room;

import android.content.DialogInterface;

class HornCancelListener implements DialogInterface.OnClickListener {
    final HornMessageListener listener;

    HornCancelListener(HornMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing
    }
}
