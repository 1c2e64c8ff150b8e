/*
 * Posted on the main looper, this loads the gift icon for the owning message's roomId as a bitmap
 * with Glide and hands it to a GiftBitmapTarget, which merges it into that message's text.
 */
package com.galmeto.meshow.room.chat;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.gift.GiftManager;

class GiftImageLoader implements Runnable {
    final PrizeChatMessage owner;

    GiftImageLoader(PrizeChatMessage message) {
        owner = message;
    }

    @Override
    public void run() {
        Glide.with(owner.context)
                .load(GiftManager.getInstance().getGiftIconUrl(owner.roomId))
                .asBitmap()
                .into(new GiftBitmapTarget(this));
    }
}
