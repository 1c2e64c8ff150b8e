/*
 * Carries out a send chosen in the gift popup. The player popup is closed first. Gift id 1 goes
 * through the fragment's own sendGift, and any other gift is built into a socket message for the
 * presenter. A short balance opens the not-enough-money dialog.
 */
package com.galmeto.game.room.vr;

import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftSendCallbackImpl implements GiftPopup.GiftSendCallback {
    final VRGiftPanelFragment fragment;

    GiftSendCallbackImpl(VRGiftPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendGift(Gift gift, RoomMember currentUser, int size) {
        LogUtils2.debug("BangBaseFragment", "=========== isGiftSending 1 ");
        if(fragment.player != null)fragment.player.dismiss();
        if (gift.getGiftId() == 1) {
            com.e.a.f.a(fragment.getRoom(), "room_hongbao");
            fragment.sendGift();
        } else {
            // A normal gift is sent only when loggedIn is true.
            if (fragment.loggedIn) {
                com.e.a.f.a(fragment.getRoom(), "room_gift_send");
                // The message carries the gift id, the receiver's user id, the count and whether
                // the gift is a GiftTimer.
                String message = MessageBuilder.giftMessage(gift.getGiftId(), currentUser.getUserId(), size, gift instanceof GiftTimer);
                fragment.presenter.sendMessage(message);
            }
        }
    }

    @Override
    public void onInsufficientBalance() {
        com.e.a.f.a(fragment.getRoom(), "room_gift_send");
        fragment.showNotEnoughMoneyDialog();
    }
}
