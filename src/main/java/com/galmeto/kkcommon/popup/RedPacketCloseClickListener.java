/*
 * Close icon handler. It reports result 1 with no data to the popup's callback, if one is set;
 * closing the popup is left to that callback.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

class RedPacketCloseClickListener implements View.OnClickListener {

    final RedPacketResultPop popup;

    RedPacketCloseClickListener(RedPacketResultPop popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        if (this.popup.callback != null) {
            this.popup.callback.onResult(1, null);
        }
    }
}
