/*
 * Scroll listener for GiftScroller that holds a fragment reference and declares no behaviour of
 * its own.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.poplayout.GiftScroller;

class GiftScrollerEmptyListener implements GiftScroller.ScrollListener {
    final /* synthetic */ AbstractRoomFragment activity;

    GiftScrollerEmptyListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }
}
