/*
 * Close-button handler for FlyTicketPopup; it passes the click to the popup's clickListener, read
 * on each click, and does nothing while that listener is null.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final FlyTicketPopup popup;

    ForwardClickListener(FlyTicketPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View arg0) {
        if (popup.clickListener != null)
            popup.clickListener.onClick(arg0);
    }
}
