/*
 * Reads the list of red packets in a room into reds, one RedPacketGift per element. Each holds the
 * packet id, sender id, nickname, portrait and send time, and its claim fields stay unset.
 * parseFields fetches the "redList" string and hands it to parseReds.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.RedPacketGift;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketListParser extends MessageTagParser {

    private static final String TAG = RedPacketListParser.class.getSimpleName();

    private final String redListKey = "redList";
    private final String redPaperIdKey = "redPaperId";   //红包ID
    private final String sUserIdKey = "sUserId";     //发红包的人Id
    private final String sNicknameKey = "sNickname";   //发红包人的昵称
    private final String portraitKey = "portrait_path_128";  //发红包人的头像
    private final String giveTimeKey = "giveTime";   //发红包的时间

    private ArrayList<RedPacketGift> reds;

    /**
     * construction
     */
    public RedPacketListParser(JSONObject json) {
        super(json);
        // The list is never cleared, so each parseFields call appends to it.
        reds = new ArrayList<RedPacketGift>();
    }

    public ArrayList<RedPacketGift> getReds(){
        return reds;
    }

    public void parseFields() {
        LogUtils2.info(TAG, "RedPacket Parser = " + json.toString());
        try{
            String redList = getString(redListKey);
            // Without a list string nothing is parsed, and reds stays empty.
            if(redList != null) parseReds(redList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shares the field's name, so the list itself is reached through this.reds.
     */
    private void parseReds(String reds){
        try{
            JSONArray jArray = new JSONArray(reds);
            for(int j = 0; j < jArray.length(); j++){
                RedPacketGift red = new RedPacketGift();
                // A non-object element throws a ClassCastException, which passes to the handler in
                // parseFields; packets already added stay in reds.
                JSONObject jobject = (JSONObject)jArray.get(j);
                if(jobject.has(redPaperIdKey)) red.redPaperId = jobject.getString(redPaperIdKey);
                if(jobject.has(sUserIdKey)) red.sUserId = jobject.getLong(sUserIdKey);
                if(jobject.has(sNicknameKey)) red.sNickname = jobject.getString(sNicknameKey);
                if(jobject.has(portraitKey)) red.portrait = jobject.getString(portraitKey);
                if(jobject.has(giveTimeKey)) red.giveTime = jobject.getLong(giveTimeKey);
                this.reds.add(red);
            }
        } catch (JSONException e) {
            // On a JSON error the loop stops, and earlier packets are kept.
            e.printStackTrace();
        }

    }

    public void release() {
        json = null;
    }

}
