/*
 * Gift layout listener for BangBaseFragment. It first dismisses any open player popup. Gift id 1
 * then goes into the red-packet flow of sendGift. Any other gift is built into a gift message that
 * the fragment's presenter sends. An insufficient balance shows the fragment's not-enough-money
 * dialog.
 */
package com.galmeto.game.room.bang;

import com.galmeto.game.room.gift.GiftLayout2;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;

class BangGiftSendListener implements GiftLayout2.OnGiftSendListener {

    final BangBaseFragment activity;

    BangGiftSendListener(BangBaseFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSendGift(Gift g, RoomMember role, int num) {
        LogUtils2.debug("BangBaseFragment", "=========== isGiftSending 1 ");
        if (activity.player != null) {
            activity.player.dismiss();
        }
        // Gift id 1 skips the loggedIn check here, because sendGift shows registration itself for
        // a user who is not logged in.
        if (g.getGiftId() == 1) {
            com.e.a.f.a(activity.getRoom(), "room_hongbao");
            activity.sendGift();
        } else {
            // Only when loggedIn is true is the gift message built and sent.
            if (activity.loggedIn) {
                com.e.a.f.a(activity.getRoom(), "room_gift_send");
                //  发送礼物
                String giftMessage = MessageBuilder.giftMessage(g.getGiftId(), role.getUserId(), num, g instanceof GiftTimer);
                activity.presenter.sendMessage(giftMessage);
            }
        }
    }

    @Override
    public void onInsufficientBalance() {
        // Records the same event name as a normal gift send.
        com.e.a.f.a(activity.getRoom(), "room_gift_send");
        activity.showNotEnoughMoneyDialog();
    }
}
