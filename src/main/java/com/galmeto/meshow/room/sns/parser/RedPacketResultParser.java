/*
 * Reads the outcome of one red-packet claim into a single RedPacketGift. It holds the packet id,
 * the sender (id, nickname, portrait, rich level, prop list), the claimer and the gift received.
 * The result object is created in the constructor and filled in place by parseFields, so getResult
 * never returns null.
 */
package com.galmeto.meshow.room.sns.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.RedPacketGift;
import com.galmeto.meshow.room.util.RoomUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketResultParser extends MessageTagParser {

    private final String parserTag = "RedPacketParser";

    private final String redPaperIdKey = "redPaperId";   //红包ID
    private final String sUserIdKey = "sUserId";     //发红包的人Id
    private final String sNicknameKey = "sNickname";   //发红包人的昵称
    private final String sPortraitKey = "sPortrait";  //发红包人的头像
    private final String sRichLevelKey = "sRichLevel";  //发红包人的富豪等级
    private final String sPropListKey = "sPropList";  //发红包人的守护列表

    private final String dUserIdKey = "dUserId";     //领取人ID
    private final String dNicknameKey = "dNickname";   //领取礼物人昵称
    private final String giftCountKey = "giftCount";   //礼物个数
    private final String giftIdKey = "giftId";       //礼物Id
    private final String giftNameKey = "giftName";   //礼物名称
    private final String unitKey = "unit";       //单位
    private final String getRedTimeKey = "getRedTime";   //领取红包的时间

    private RedPacketGift result;

    /**
     * construction
     */
    public RedPacketResultParser(JSONObject json) {
        super(json);
        result = new RedPacketGift();
    }

    public RedPacketGift getResult(){
        return result;
    }

    public void parseFields() {
        LogUtils2.info(parserTag, "RedPacket RobResult Parser = " + json.toString());
        try{
            // String fields are set only when present, while ids and counts are always overwritten
            // with the getLong or getInt result.
            if(getString(redPaperIdKey) != null)  result.redPaperId = getString(redPaperIdKey);
            result.sUserId = getLong(sUserIdKey);
            if(getString(sNicknameKey) != null)  result.sNickname = getString(sNicknameKey);

            result.dUserId = getLong(dUserIdKey);
            if(getString(dNicknameKey) != null)  result.dNickname = getString(dNicknameKey);

            // The portrait path is stored as a full address, placed between a fixed host prefix
            // and a fixed suffix.
            if(getString(sPortraitKey) != null)  result.sPortrait = "http://res.example/img" + getString(sPortraitKey) + "!60";
            result.sRichLevel = getInt(sRichLevelKey);

            // A prop list that is present but empty only logs an error and leaves sPropList unset.
            if(getString(sPropListKey) != null){
                String sPropList = getString(sPropListKey);
                if(!TextUtils.isEmpty(sPropList)) {
                    JSONArray propJsons = new JSONArray(sPropList);
                    result.sPropList = RoomUtils.formatPropList(propJsons);
                }else{
                    LogUtils2.error(parserTag, "no propList value");
                }
            }

            result.giftCount = getInt(giftCountKey);
            result.giftId = getInt(giftIdKey);
            if(getString(giftNameKey) != null) result.giftName = getString(giftNameKey);
            if(getString(unitKey) != null) result.unit = getString(unitKey);
            // The claim time is read as a long only after getString shows the key is present.
            if(getString(getRedTimeKey) != null) result.getRedTime = getLong(getRedTimeKey);

        } catch (Exception e) {
            // Any failure stops the filling, and fields set before it keep their values.
            e.printStackTrace();
        }

    }

    public void release() {
        json = null;
    }

}
