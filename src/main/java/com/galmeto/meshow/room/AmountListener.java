/*
 * When the gift timer completes, builds a gift info message from the given randomLevel and sends
 * it as a room message through the owner's anchorView.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.room.gift.GiftTimer;

class AmountListener implements GiftTimer.OnTimerCompleteListener {

    final RoomCarController owner;

    AmountListener(RoomCarController owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(int randomLevel) {
        String msgContent = MessageBuilder.giftInfoMessage(randomLevel);
        owner.anchorView.sendRoomMessage(msgContent);
    }
}
