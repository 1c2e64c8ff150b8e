/*
 * Copies a red packet's state into a RedPacketInfo: status and the three divided amounts come from
 * the top-level JSON, while the id, actor id, times, amounts, incomes and scale come from the
 * nested "redPacket" object. Every read uses an opt method, which defaults to 0 when a key is
 * missing.
 */
package com.galmeto.game.room.parser2;

import com.galmeto.game.model.RedPacketInfo;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import org.json.JSONObject;

public class RedPacketParser extends MessageTagParser {

    private RedPacketInfo redPacket = new RedPacketInfo();

    public RedPacketParser(JSONObject jsonObject) {
        super(jsonObject);
    }


    public void parse() {
        // optJSONObject gives null when "redPacket" is missing or not an object, so parse requires
        // that object to be present.
        JSONObject packetJson = json.optJSONObject("redPacket");
        redPacket.setStatus(json.optInt("status"));
        redPacket.setPacketId(packetJson.optInt("packetId"));
        // The "actorId" value is stored as the packet's room id.
        redPacket.setRoomId(packetJson.optLong("actorId"));

        redPacket.setCreateTime(packetJson.optLong("createTime"));
        redPacket.setTotalAmount(packetJson.optLong("totalAmount"));
        redPacket.setRestAmount(packetJson.optLong("restAmount"));

        redPacket.setActorIncome(packetJson.optLong("actorIncome"));
        redPacket.setSharerIncome(packetJson.optLong("sharerIncome"));
        redPacket.setUserIncome(packetJson.optLong("userIncome"));

        redPacket.setRemainderTime(packetJson.optLong("remainderTime"));
        redPacket.setExpireTime(packetJson.optLong("expireTime"));

        redPacket.setScale(packetJson.optInt("scale"));
        redPacket.setActorDivided(json.optLong("actorDivided"));
        redPacket.setUserDivided(json.optLong("userDivided"));
        redPacket.setSharerDivided(json.optLong("sharerDivided"));

    }

    public RedPacketInfo getRedPacket() {
        return redPacket;
    }
}
