/*
 * Close-button handler that calls the popup's callback as read at click time, and does nothing
 * while no callback is bound.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

class PopupClickListener implements android.view.View.OnClickListener {
    final BangIMContactPopup popup;

    PopupClickListener(BangIMContactPopup bangIMContactPopup) {
        popup = bangIMContactPopup;
    }

    @Override
    public void onClick(View view) {
        if (popup.callback != null)
            popup.callback.onClick();
    }
}
