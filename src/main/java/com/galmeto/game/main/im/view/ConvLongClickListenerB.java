/*
 * Long press on a sent-message row opens the adapter's popup for that message's content.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.bangim.message.Message2;

class ConvLongClickListenerB implements View.OnLongClickListener {
    final ImDetailAdapter.SendItemHolder holder;
    final Message2 message;

    ConvLongClickListenerB(ImDetailAdapter.SendItemHolder holder, Message2 message2) {
        this.holder = holder;
        this.message = message2;
    }

    @Override
    public boolean onLongClick(View view) {
        holder.adapter.showPopup(holder.contentView, message.getContent());
        // Returning true marks the long press as handled, so no click is sent after it.
        return true;
    }
}
