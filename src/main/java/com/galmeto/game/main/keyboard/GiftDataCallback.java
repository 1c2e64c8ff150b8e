/*
 * Receives the loaded gifts and pads the list with placeholder items of id -1 so its size is a
 * multiple of eight and every page is full. It then hands the list to the layout.
 */
package com.galmeto.game.main.keyboard;

import com.galmeto.bangim.app.common.gift.GiftItem;
import com.galmeto.bangim.app.common.gift.GiftRepository;

import java.util.ArrayList;

class GiftDataCallback implements GiftRepository.GiftListCallback {
    final CustomKeyBoardLayout layout;

    GiftDataCallback(CustomKeyBoardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGiftsLoaded(ArrayList<GiftItem> giftItems) {
        // 不足整页时用id为-1的空礼物补齐
        if (giftItems.size() % 8 != 0) {
            // For example, 13 gifts gives 13 % 8 = 5, so 3 placeholders are added, making 16 gifts
            // on two full pages. The passed list itself is changed and must be non-null.
            int countAdd = 8 - giftItems.size() % 8;
            GiftItem giftItem;
            for (int ii = 0; ii < countAdd; ii++) {
                giftItem = new GiftItem();
                giftItem.setId(-1);
                giftItems.add(giftItem);
            }
        }
        layout.setGiftList(giftItems);
    }
}
