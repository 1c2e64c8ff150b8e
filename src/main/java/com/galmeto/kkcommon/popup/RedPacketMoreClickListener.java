/*
 * Handler for the "more" button. It reports result 2 with the popup's AwardInfo to the callback,
 * if one is set, so the receiver can act on that packet.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

class RedPacketMoreClickListener implements View.OnClickListener {

    final RedPacketResultPop popup;

    RedPacketMoreClickListener(RedPacketResultPop popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        if (this.popup.callback != null) {
            this.popup.callback.onResult(2, this.popup.redPacket);
        }
    }
}
