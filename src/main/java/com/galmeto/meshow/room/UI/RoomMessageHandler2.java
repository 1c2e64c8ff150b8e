/*
 * Handler for MeshowRoomFragment's red-packet chat lines and gift guide. Messages 775 and 776
 * carry a RedPacketGift in obj and add a sent or a received packet line to the chat. Message 837
 * re-checks the gift guide.
 */
package com.galmeto.meshow.room.UI;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.struct.RedPacketGift;

class RoomMessageHandler2 extends Handler {

    final MeshowRoomFragment fragment;
    RoomMessageHandler2(MeshowRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 775:
                RedPacketGift myGift = (RedPacketGift) msg.obj;
                // obj must be a RedPacketGift or the cast fails. A packet without a sender name or
                // with sender id 0 is dropped, as is any packet when chatProcesser is null.
                if (fragment.chatProcesser != null && !TextUtils.isEmpty(myGift.senderName) && myGift.senderId != 0) {
                    fragment.chatProcesser.addRedPacketMessage(myGift.senderId, myGift.senderName, myGift.senderPortrait, myGift.packetId, myGift.amount, myGift.packetType, myGift.blessing);
                }
                break;

            case 776:
                RedPacketGift gift = (RedPacketGift) msg.obj;
                if (fragment.chatProcesser != null && !TextUtils.isEmpty(gift.senderName) && gift.senderId != 0) {
                    fragment.chatProcesser.addRedPacketMessage(gift.receiverId, gift.receiverName, gift.senderId, gift.senderName, gift.senderPortrait, gift.packetId, gift.amount, gift.receiverPortrait, gift.receivedCount, gift.receivedAmount);
                    // If receiverId equals AppSettings.getUserId(), a platform message is also
                    // sent over the socket, provided a socket manager exists.
                    if (gift.receiverId == AppSettings.getInstance().getUserId()) {
                        if (fragment.socketManager != null) {
                            String msgPlatform = MessageBuilder.platformMessage();
                            fragment.socketManager.send(msgPlatform);
                        }
                    }
                }
                break;

            case 837:
                // Posted from onMsg and noopRoomInit after the tier counters change.
                fragment.showGiftGuide();
                break;

            default:
                break;
        }
    }
}
