/*
 * Long press on a received-message row opens the adapter's popup for that message's content.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.bangim.message.Message2;

class ConvLongClickListenerA implements View.OnLongClickListener {
    final ImDetailAdapter.ReceiveItemHolder holder;
    final Message2 message;

    ConvLongClickListenerA(ImDetailAdapter.ReceiveItemHolder holder, Message2 message2) {
        this.holder = holder;
        this.message = message2;
    }

    @Override
    public boolean onLongClick(View view) {
        holder.adapter.showPopup(holder.contentView, message.getContent());
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
