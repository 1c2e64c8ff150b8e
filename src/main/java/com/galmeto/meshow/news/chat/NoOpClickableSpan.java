/*
 * A span whose click does nothing. TextChatItem wraps linked text in it, while taps are handled by
 * the container's click listener.
 */
package com.galmeto.meshow.news.chat;

import android.text.style.ClickableSpan;
import android.view.View;

class NoOpClickableSpan extends ClickableSpan {
    final TextChatItem owner;

    NoOpClickableSpan(TextChatItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // intentionally does nothing
    }
}
