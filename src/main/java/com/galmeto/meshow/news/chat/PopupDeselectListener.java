/*
 * When the popup closes, however that happens, clears the selected state set on the long-pressed
 * chat item.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;
import android.widget.PopupWindow;

class PopupDeselectListener implements PopupWindow.OnDismissListener {
    final View anchorView;
    final MessageLongClickListener owner;

    PopupDeselectListener(MessageLongClickListener listener, View anchor) {
        owner = listener;
        this.anchorView = anchor;
    }

    @Override
    public void onDismiss() {
        anchorView.setSelected(false);
    }
}
