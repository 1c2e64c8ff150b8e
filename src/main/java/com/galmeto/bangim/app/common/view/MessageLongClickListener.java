/*
 * Long-press handler for a sent text row that opens the adapter's message menu at the content
 * view. It returns true to consume the event.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

import com.galmeto.bangim.message.Message2;

class MessageLongClickListener implements View.OnLongClickListener {
    final BaseMessageAdapter.TextSendHolder holder;
    final Message2 message;

    MessageLongClickListener(final BaseMessageAdapter.TextSendHolder holder, Message2 message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.adapter.showMessageMenu(holder.contentView, message);
        return true;
    }
}
