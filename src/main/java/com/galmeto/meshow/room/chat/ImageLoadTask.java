/*
 * Runnable that GiftChatItem.loadImage posts to the main looper; it starts a Glide bitmap load of
 * url and delivers the result through ImageLoadTarget.
 */
package com.galmeto.meshow.room.chat;

import com.bumptech.glide.Glide;

class ImageLoadTask implements Runnable {
    final GiftChatItem item;
    final String url;

    ImageLoadTask(GiftChatItem giftChatItem, String url) {
        this.item = giftChatItem;
        this.url = url;
    }

    @Override
    public void run() {
        Glide.with(item.context)
                .load(url)
                .asBitmap()
                .into(new ImageLoadTarget(this));
    }
}
