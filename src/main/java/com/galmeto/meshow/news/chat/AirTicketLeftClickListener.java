/*
 * Forwards taps on an air-ticket row's content area to the owning item's listener4, passing the
 * message bound last.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

class AirTicketLeftClickListener implements View.OnClickListener {
    final AirTicketLeftItem owner;

    AirTicketLeftClickListener(AirTicketLeftItem outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener4 != null) {
            owner.listener4.onItemClick(owner.message);
        }
    }
}
