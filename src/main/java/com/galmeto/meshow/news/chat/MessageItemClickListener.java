/*
 * Forwards a tap on a send-state icon to the owner's OnMsgClickListener, using the ChatMessage
 * stored as the view's tag.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.kkcommon.event.model.ChatMessage;

class MessageItemClickListener implements View.OnClickListener {
    final ChatMessageItem owner;

    MessageItemClickListener(ChatMessageItem outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // A null tag, as set while sending, fails instanceof and is ignored.
            if (owner.listener != null && v.getTag() instanceof ChatMessage) {
                owner.listener.onMsgClick((ChatMessage) v.getTag());
            }
        }
    }
}
