/*
 * Parses a red packet reply into one RedPacketInfo that the parser owns and returns from
 * getRedPacketInfo. The result is whatever getInt2 reads for TagCode, which is also passed to
 * setResultCode, or -1 when the text fails the StringUtils2.isNullOrEmpty check. Fields are filled
 * only when the code is 0.
 */
package com.galmeto.game.parser;

import com.galmeto.game.model.RedPacketInfo;
import com.galmeto.game.room.util.StringUtils2;
import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketInfoParser extends BaseParser {

    private RedPacketInfo redPacketInfo = new RedPacketInfo();

    @Override
    public int parse(String jsonStr) {
        int result = -1;
        if (!StringUtils2.isNullOrEmpty(jsonStr)) {
            try {
                json = new JSONObject(jsonStr);
                result = getInt2("TagCode");
                setResultCode(result);
                // Any non-zero code returns at once, with the info left at its defaults.
                if (result == 0) {
                    redPacketInfo.setShow(json.optInt("isShow") == 1);
                    redPacketInfo.setActorDivided(json.optLong("actorDivided"));
                    redPacketInfo.setUserDivided(json.optLong("userDivided"));
                    redPacketInfo.setSharerDivided(json.optLong("sharerDivided"));
                    String redPacketJson = json.optString("redPacket"); //红包信息
                    // A missing redPacket key gives an empty string here, and building a
                    // JSONObject from it throws. The catch then returns 0, with isShow and the
                    // three divided values set but every packet field still at its default.
                    JSONObject jsonObject = new JSONObject(redPacketJson);
                    redPacketInfo.setStatus(jsonObject.optInt("status")); //红包状态
                    redPacketInfo.setPacketId(jsonObject.optInt("packetId")); //红包ID
                    redPacketInfo.setRoomId(jsonObject.optLong("actorId")); //房间ID字段存放的是主播ID
                    redPacketInfo.setRestAmount(jsonObject.optLong("restAmount")); //红包余量
                    redPacketInfo.setActorIncome(jsonObject.optLong("actorIncome")); //主播收入
                    redPacketInfo.setSharerIncome(jsonObject.optLong("sharerIncome"));
                    redPacketInfo.setUserIncome(jsonObject.optLong("userIncome"));
                    redPacketInfo.setCreateTime(jsonObject.optLong("createTime")); //创建时间
                    redPacketInfo.setExpireTime(jsonObject.optLong("expireTime")); //过期时间
                    redPacketInfo.setTotalAmount(jsonObject.optLong("totalAmount")); //总额
                    redPacketInfo.setRemainderTime(jsonObject.optLong("remainderTime"));//距离红包过期的时间
                    redPacketInfo.setScale(jsonObject.optInt("scale"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the same instance on every call, so it reflects the latest parse.
     */
    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

}
