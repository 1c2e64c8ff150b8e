/*
 * Callback that passes the gift list loaded by GiftRepository unchanged to chatView.loadGiftPages.
 */
package com.galmeto.bangim.app.common.view;

import com.galmeto.bangim.app.common.gift.GiftItem;
import com.galmeto.bangim.app.common.gift.GiftRepository;

import java.util.ArrayList;

class ListDataCallback implements GiftRepository.GiftListCallback {
    final BaseChatView chatView;

    ListDataCallback(BaseChatView chatView) {
        this.chatView = chatView;

    }

    @Override
    public void onGiftsLoaded(ArrayList<GiftItem> list) {
        chatView.loadGiftPages(list);
    }
}
