/*
 * Answers gift scroller requests. onRequestGifts sends a message built from the given ids through
 * the presenter. onRequestStock, if stock gifts have not been checked yet, turns off the gift
 * panel's loading state and posts handler message 1031 with obj set to false.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.os.Message;

import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.meshow.room.poplayout.GiftScroller;

import java.util.ArrayList;

class GiftScrollerActionListener implements GiftScroller.GiftRequestListener {
    final /* synthetic */ AbstractRoomFragment activity;

    GiftScrollerActionListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestGifts(ArrayList<Integer> ids) {
        String giftIdMsg = MessageBuilder.giftIdsMessage(ids);
        activity.presenter.sendMessage(giftIdMsg);
    }

    @Override
    public void onRequestStock() {
        if (!GiftManager.getInstance().hasCheckedStockGift()) {
            activity.giftPop.setLoading(false);
            Message msg = activity.handler.obtainMessage(1031);
            msg.obj = false;
            activity.handler.sendMessage(msg);
        }
    }
}
