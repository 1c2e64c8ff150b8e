/*
 * Runs popup work on the handler's thread, chosen by message code: 1 refreshes the view through
 * updateView, 2 dismisses the hosting popup manager, and other codes are ignored.
 */
package com.galmeto.game.room.infocard;

import android.os.Handler;
import android.os.Message;

class RedPacketHandler extends Handler {

    final RedPacketPopup owner;

    RedPacketHandler(RedPacketPopup redPacketPopup) {
        owner = redPacketPopup;
    }

    public void dispatchMessage(Message message) {
        switch (message.what) {
            case 1: // update view
                owner.updateView();
                break;
            case 2: // close window
                if (owner.parentPopup != null) {
                    owner.parentPopup.dismiss();
                }
                break;
        }
    }
}
