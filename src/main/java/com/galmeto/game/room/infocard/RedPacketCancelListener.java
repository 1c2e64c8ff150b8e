/*
 * Cancel handler for the not-enough-money dialog; it keeps a reference to the red packet popup and
 * does nothing when the dialog is cancelled.
 */
package com.galmeto.game.room.infocard;

import android.content.DialogInterface;

class RedPacketCancelListener implements DialogInterface.OnCancelListener {

    final RedPacketPopup owner;

    RedPacketCancelListener(RedPacketPopup redPacketPopup) {
        owner = redPacketPopup;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
