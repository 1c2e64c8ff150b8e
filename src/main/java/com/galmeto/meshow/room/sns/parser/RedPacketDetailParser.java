/*
 * Reads the detail of one red packet: who sent it and when, then the list of users who claimed
 * from it. parseFields first stores the packet-level values in fields. parseRedUsers then turns
 * each list entry into a RedPacketGift that combines those shared values with the claimer's own
 * gift data. The order matters, because entries copy the packet fields at the moment they are
 * built.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.RedPacketGift;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDetailParser extends MessageTagParser {

    private static final String TAG = RedPacketDetailParser.class.getSimpleName();

    private final String redUserListKey = "getRedUserList";
    private final String redPaperIdKey = "redPaperId";   //红包ID
    private final String sUserIdKey = "sUserId";     //发红包的人Id
    private final String sNicknameKey = "sNickname";   //发红包人的昵称
    private final String giveTimeKey = "giveTime";   //发红包的时间

    private final String dUserIdKey = "dUserId";     //领取人ID
    private final String dNicknameKey = "dNickname";   //领取礼物人昵称
    private final String giftCountKey = "giftCount";   //礼物个数
    private final String giftIdKey = "giftId";       //礼物Id
    private final String giftNameKey = "giftName";   //礼物名称
    private final String unitKey = "unit";       //单位
    private final String getRedTimeKey = "getRedTime";   //领取红包的时间
    /**
     * Used twice: at packet level for getPortrait, and in each list entry for that claimer's own
     * portrait.
     */
    private final String portraitKey = "portrait_path_128";
    private String redPaperId;
    private long sUserId;
    private String sNickname;
    private long giveTime;
    private String portrait;
    /**
     * Appended to by parseRedUsers and never cleared, so calling parseFields twice duplicates the
     * entries.
     */
    private ArrayList<RedPacketGift> redUsers;

    /**
     * construction
     */
    public RedPacketDetailParser(JSONObject json) {
        super(json);
        redUsers = new ArrayList<RedPacketGift>();
    }

    public String getPortrait(){
        return portrait;
    }

    public ArrayList<RedPacketGift> getRedUsers(){
        return redUsers;
    }

    public void parseFields() {
        LogUtils2.info(TAG, "RedPacketDetails Parser = " + json.toString());
        try{
            // Each value is stored only when it is non-null or non-zero, so a missing key keeps
            // the field's earlier value rather than resetting it.
            if(getString(redPaperIdKey) != null)  redPaperId = getString(redPaperIdKey);
            if(getLong(sUserIdKey) != 0) sUserId = getLong(sUserIdKey);
            if(getString(sNicknameKey) != null) sNickname = getString(sNicknameKey);
            if(getLong(giveTimeKey) != 0) giveTime = getLong(giveTimeKey);
            if(getString(portraitKey) != null) portrait = getString(portraitKey);

            String redUserList = getString(redUserListKey);
            // The claim list arrives as a string that is parsed separately; without it, redUsers
            // stays empty.
            if(redUserList != null) parseRedUsers(redUserList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a list of two entries yields two RedPacketGift objects with the same redPaperId,
     * sender and giveTime, but each with its own claimer id, gift and claim time.
     */
    private void parseRedUsers(String redUserList){
        try{
            JSONArray jArray = new JSONArray(redUserList);
            for(int j = 0; j < jArray.length(); j++){
                RedPacketGift red = new RedPacketGift();
                // Each entry must be a JSON object. Otherwise the ClassCastException passes to the
                // handler in parseFields, and entries already added stay in redUsers.
                JSONObject jobject = (JSONObject)jArray.get(j);
                red.redPaperId = redPaperId;
                red.sUserId = sUserId;
                red.sNickname = sNickname;
                red.giveTime = giveTime;

                if(jobject.has(dUserIdKey)) red.dUserId = jobject.getLong(dUserIdKey);
                if(jobject.has(dNicknameKey)) red.dNickname = jobject.getString(dNicknameKey);
                if(jobject.has(giftCountKey)) red.giftCount = jobject.getInt(giftCountKey);
                if(jobject.has(giftIdKey)) red.giftId = jobject.getInt(giftIdKey);
                if(jobject.has(giftNameKey)) red.giftName = jobject.getString(giftNameKey);
                if(jobject.has(unitKey)) red.unit = jobject.getString(unitKey);
                if(jobject.has(getRedTimeKey)) red.getRedTime = jobject.getLong(getRedTimeKey);
                if(jobject.has(portraitKey)) red.portrait = jobject.getString(portraitKey);

                redUsers.add(red);
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop here, and earlier entries are kept.
            e.printStackTrace();
        }

    }

    public void release() {
        // After release, parseFields can no longer read the message.
        json = null;
    }

}
