/*
 * Send button handler. It marks the group as sent and switches the button to its sent look before
 * calling sendTicket.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

import com.galmeto.kkcommon.event.model.GroupInfo;

class SendTicketClickListener implements View.OnClickListener {

    final GroupTicketAdapter adapter;
    final GroupInfo group;
    final GroupTicketAdapter.ViewHolder holder;

    SendTicketClickListener(GroupTicketAdapter adapter, GroupInfo group, GroupTicketAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
    }

    public void onClick(View v) {
        // Adding the group here makes later getView calls keep the sent state for it, even after
        // the row is recycled.
        adapter.sentGroupList.add(group);
        adapter.setSendButtonState(holder.sendButton, true);

        adapter.sendTicket(group);
    }
}
