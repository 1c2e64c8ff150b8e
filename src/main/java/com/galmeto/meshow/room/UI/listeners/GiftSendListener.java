/*
 * Sends a chosen gift and stores the recipient, gift, count and total price on the fragment so
 * GiftComboListener can repeat it. GiftTimer or low-priced gifts also show the repeat-send button,
 * and the player popup then closes.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.poplayout.GiftPopLayout;

class GiftSendListener implements GiftPopLayout.OnGiftSendListener {
    final /* synthetic */ AbstractRoomFragment activity;

    GiftSendListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftSend(Gift gift, RoomMember roomMember, int giftCount) {
        // When isLoggedIn returns true, the login popup is shown and no gift is sent.
        if (activity.isLoggedIn()) {
            activity.showLoginPop();
        } else {

            LogUtils2.debug(AbstractRoomFragment.TAG, "=========== isGiftSending 1 ");

            activity.micSelected.setUserId(roomMember.getUserId());
            activity.micSelected.setNickname(roomMember.getNickname());

            int giftId = gift.getGiftId();

            activity.switchTab(0);

            String giftMsg = MessageBuilder.giftMessage(giftId, roomMember.getUserId(), giftCount, gift instanceof GiftTimer);
            activity.presenter.sendMessage(giftMsg);

            // 送出的礼物 礼物总价格
            activity.popupUserId = (gift.getPrice() * giftCount);
            // popupRoomId takes the gift id and giftType takes the count; these are the values
            // GiftComboListener reads back for repeat sends.
            activity.popupRoomId = giftId;
            activity.giftInfo = gift;
            activity.giftType = giftCount;
            // 很小额的礼物，直接显示连送按钮
            if (activity.giftInfo instanceof GiftTimer
                    || activity.popupUserId <= AppSettings.getInstance()
                    .getGiftLimit()) {
                // With a limit of 100, a price of 10 times 5 gives 50 and shows the button. Times
                // 20 gives 200, which does not show it unless the gift is a GiftTimer.
                activity.showContinueGift();
            }

            LogUtils2.debug(AbstractRoomFragment.TAG, "=========== isGiftSending true 2 ");

            // 隐藏礼物面板

            if (activity.player != null && activity.player.isShowing())
                activity.player.dismiss();

        }

    }

}
