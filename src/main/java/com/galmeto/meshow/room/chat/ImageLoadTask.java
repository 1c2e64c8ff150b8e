package com.galmeto.meshow.room.chat;

import com.a.a.j_2;

/**
 * Runnable posted to the main looper; it starts the bitmap load for the gift icon at url.
 */
class ImageLoadTask implements Runnable {
    final GiftChatItem item;
    final String url;

    ImageLoadTask(GiftChatItem giftChatItem, String url) {
        this.item = giftChatItem;
        this.url = url;
    }

    @Override
    public void run() {
        j_2.c(item.context)
                .a(url)
                .h()
                .a(new ImageLoadTarget(this));
    }
}
