/*
 * Handler for a tap on the root area. If a callback is set, it reports result 1 with no data, the
 * same as the close icon.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

class RedPacketRootClickListener implements View.OnClickListener {

    final RedPacketResultPop popup;

    RedPacketRootClickListener(RedPacketResultPop popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        if (this.popup.callback != null) {
            this.popup.callback.onResult(1, null);
        }
    }
}
