/*
 * Posted by GiftPopup.showEmptyMessage, it makes the popup's empty-state view VISIBLE on the main
 * thread.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.View;

class ShowNoGiftTask implements Runnable {
    final com.galmeto.kkplugin.room.panel.GiftPopup cache;

    ShowNoGiftTask(com.galmeto.kkplugin.room.panel.GiftPopup popup) {
        super();
        cache = popup;
    }

    public void run() {
        cache.emptyMessage.setVisibility(View.VISIBLE);
    }
}
