/*
 * Long-press handler for a received text row that shows the adapter's message menu anchored to the
 * row's content view.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

import com.galmeto.bangim.message.Message2;

class ConversationLongClickListener implements View.OnLongClickListener {
    final BaseMessageAdapter.TextReceiveHolder holder;
    final Message2 message;

    ConversationLongClickListener(final BaseMessageAdapter.TextReceiveHolder holder,
            Message2 message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        this.holder.adapter.showMessageMenu(this.holder.contentView, message);
        // Returning true consumes the long press, so no click is fired after it.
        return true;
    }
}
