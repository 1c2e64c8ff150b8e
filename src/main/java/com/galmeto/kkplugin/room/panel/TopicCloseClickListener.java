/*
 * Forwards a click to TopicPopup.notifyDismiss, which asks the popup's listener to dismiss;
 * initView attaches it to the left button.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.View;

class TopicCloseClickListener implements View.OnClickListener{
    final TopicPopup popup;

    TopicCloseClickListener(TopicPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.notifyDismiss();
    }
}
