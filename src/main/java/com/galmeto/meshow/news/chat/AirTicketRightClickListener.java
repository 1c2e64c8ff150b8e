/*
 * Forwards taps on the content area of an outgoing air-ticket row to listener4 with the message
 * bound last, or null before any bind.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

class AirTicketRightClickListener implements View.OnClickListener {
    final AirTicketRightItem owner;

    AirTicketRightClickListener(AirTicketRightItem outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener4 != null) {
            owner.listener4.onItemClick(owner.message);
        }
    }
}
