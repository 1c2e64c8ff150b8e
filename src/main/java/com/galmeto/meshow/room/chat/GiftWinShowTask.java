/*
 * Posted by GiftChatItem.checkHit to the main looper; shows the item's win layout with the given
 * combo, reading the holder when it runs.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.kkcommon.util.LogUtils2;

class GiftWinShowTask implements Runnable {
    final GiftChatItem chatItem;
    final int combo;

    GiftWinShowTask(GiftChatItem chatItem, int combo) {
        this.chatItem = chatItem;
        this.combo = combo;
    }

    @Override
    public void run() {
        LogUtils2.debug("hsw","isGiftWin show "+chatItem.hit);
        chatItem.holder.winLayout.setCombo(combo).show();
    }
}
