/*
 * Button handler of the network-error dialog shown by init; it dismisses the hosting popup manager
 * when one was given.
 */
package com.galmeto.game.room.infocard;

import android.content.DialogInterface;

class RedPacketRetryListener implements DialogInterface.OnClickListener {

    final RedPacketPopup owner;

    RedPacketRetryListener(RedPacketPopup redPacketPopup) {
        owner = redPacketPopup;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (owner.parentPopup != null) {
            owner.parentPopup.dismiss();
        }
    }
}
