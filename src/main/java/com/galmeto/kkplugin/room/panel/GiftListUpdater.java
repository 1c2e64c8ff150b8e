/*
 * Posted to GiftPopup's main-thread handler, it replaces the popup's list reference, possibly with
 * null, and then notifies the adapter so the list redraws.
 */
package com.galmeto.kkplugin.room.panel;

import java.util.List;

class GiftListUpdater implements Runnable {

    final com.galmeto.kkplugin.room.panel.GiftPopup cache;
    final List gifts;

    GiftListUpdater(
            com.galmeto.kkplugin.room.panel.GiftPopup popup, List list) {
        super();
        cache = popup;
        gifts = list;
    }

    public void run() {
        cache.gifts = gifts;
        cache.adapter.notifyDataSetChanged();
    }
}
