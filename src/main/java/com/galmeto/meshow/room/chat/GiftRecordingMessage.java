/*
 * Maps a recorded gift onto the gift chat item's constructor, passing a null first argument, an
 * empty string slot and the sender's user id.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;

import com.galmeto.kkcommon.struct.RoomMember;

/**
 * 礼物“甩墙”记录：按送礼消息的样式显示一条礼物记录。连击 id 作为命中 id，连击数作为命中次数，
 * 不接等级变化监听。
 */
public class GiftRecordingMessage extends GiftChatItem {

    public GiftRecordingMessage(Context context, RoomMember from, RoomMember to, String giftName,
            int giftCount, int giftPrice, String giftUrl, int comboCount, long comboId) {
        // from must be non-null, because its user id is read to build the arguments for super.
        super(context, null, from.getUserId(), from, to, giftCount, giftPrice, giftName, "",
                giftUrl, String.valueOf(comboId), comboCount);
    }
}
