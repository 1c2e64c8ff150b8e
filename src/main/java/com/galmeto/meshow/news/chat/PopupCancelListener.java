/*
 * Click handler that dismisses the chat's layout helper popup, reaching the chat through the
 * owning long-click listener.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

class PopupCancelListener implements View.OnClickListener {
    final MessageLongClickListener owner;

    PopupCancelListener(MessageLongClickListener o) {
        owner = o;
    }

    @Override
    public void onClick(View v) {
        owner.chat.layoutHelper.dismiss();
    }
}
