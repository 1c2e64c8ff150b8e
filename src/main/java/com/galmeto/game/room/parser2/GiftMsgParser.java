/*
 * Copies a gift message's sender id and nickname into a RoomMember and the gift's id, name, unit
 * and count into a GiftTimer; both objects are created with the parser and filled in place by
 * parse.
 */
package com.galmeto.game.room.parser2;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

public class GiftMsgParser extends MessageTagParser {

    private RoomMember user = new RoomMember();
    private GiftTimer gift = new GiftTimer();

    public GiftMsgParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parse()
    {
        user.setUserId(readLong("userId"));
        user.setNickname(readString("nickname"));

        gift.setGiftId(readInt("giftId"));
        gift.setName(readString("giftName"));
        // The JSON "unit" field is stored as the gift's label.
        gift.setLabel(readString("unit"));
        gift.setCount(readLong("count"));
    }

    public RoomMember getUser() {
        return user;
    }

    public GiftTimer getGift() {
        return gift;
    }
}
