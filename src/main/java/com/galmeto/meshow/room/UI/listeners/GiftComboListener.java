/*
 * Callbacks for the repeat-send gift button. onStart re-sends the gift last stored on the fragment
 * by GiftSendListener, after a stock check for GiftTimer gifts. onEnd moves a pending stat into
 * the chat and then posts handler message 800.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.room.PendingStatQueue;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.widget.GiftComboBtn;

import java.util.List;

class GiftComboListener implements GiftComboBtn.GiftComboListener {
    final /* synthetic */ AbstractRoomFragment activity;

    GiftComboListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onStart() {
        // Only GiftTimer gifts are checked against stock. A null stock category skips the check,
        // and the gift is sent.
        if (activity.giftInfo instanceof GiftTimer) {
            GiftCategory tc = GiftManager.getInstance().getStockCategory();
            if (tc != null) {
                List<Gift> gifts = tc.getGifts();
                if (gifts == null) {
                    CommonUtils.showShortToastRes(activity.getRoom(),
                            R.string.kk_stock_gift_not_enough);
                    return;
                }
                if (gifts.size() > 0) {
                    // found stays true only when no gift in the list matches the current gift id,
                    // and true leads to the not-enough toast.
                    boolean found = true;
                    for (Gift g : gifts) {
                        if (g.getGiftId() == activity.giftInfo.getGiftId()) {
                            found = false;
                            break;
                        }
                    }
                    if (found) {
                        CommonUtils.showShortToastRes(activity.getRoom(),
                                R.string.kk_stock_gift_not_enough);
                        return;
                    }
                } else {
                    CommonUtils.showShortToastRes(activity.getRoom(),
                            R.string.kk_stock_gift_not_enough);
                    return;
                }
            }
        }
        // Uses the fields as GiftSendListener stored them: popupRoomId holds the gift id, giftType
        // holds the count, and micSelected is the recipient.
        String giftMsg = MessageBuilder.sendGiftMessage(activity.popupRoomId,
                activity.micSelected.getUserId(), activity.giftType,
                activity.giftInfo instanceof GiftTimer, true);
        activity.presenter.sendMessage(giftMsg);
    }

    @Override
    public void onEnd() {
        // Any queued stat entry is popped and added to the chat processor's gift total before
        // message 800 is posted.
        if (PendingStatQueue.get().hasPending()) {
            activity.chatProcesser.addGiftWinTotal(PendingStatQueue.get()
                    .pop());
        }
        activity.handler.sendEmptyMessage(800);
    }

}
