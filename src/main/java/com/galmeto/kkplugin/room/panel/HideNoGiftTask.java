/*
 * Posted by GiftPopup.hideEmptyMessage, it sets the popup's empty-state view to GONE on the main
 * thread.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.View;

class HideNoGiftTask implements Runnable {
    final com.galmeto.kkplugin.room.panel.GiftPopup cache;

    HideNoGiftTask(com.galmeto.kkplugin.room.panel.GiftPopup popup) {
        super();
        cache = popup;
    }

    public void run() {
        cache.emptyMessage.setVisibility(View.GONE);
    }
}
