/*
 * Relays a popup window's dismissal to the conversation list's dismissCallback and does nothing
 * when no callback is set.
 */
package com.galmeto.meshow.im;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    ConversationListView owner;

    PopupDismissListener2(ConversationListView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (owner.dismissCallback != null)
            owner.dismissCallback.onClick();
    }
}
