/*
 * Reads the list of gifts a red packet can hold, each with an id, a name and a unit price, into
 * gifts. parseFields sets status to -1, parses the "giftList" string as a JSON array and appends
 * one item per element. A missing key leaves that item's field at its default.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.RedPacketGiftItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketGiftParser extends MessageTagParser {

    private final String parserTag = "RedPacketGfitParser";

    private final String giftListKey = "giftList";  //红包礼物列表
    private final String giftIdKey = "giftId";      //红包礼物Id
    private final String giftNameKey = "giftName";  //红包礼物名称
    private final String priceKey = "price";     //红包礼物单价

    public int status;      //红包解析状态

    private ArrayList<RedPacketGiftItem> gifts;

    /**
     * construction
     */
    public RedPacketGiftParser(JSONObject json) {
        super(json);
        // The list is never cleared by parseFields, so repeated calls append duplicates.
        gifts = new ArrayList<RedPacketGiftItem>();
    }

    public ArrayList<RedPacketGiftItem> getGifts(){
        return gifts;
    }

    public void parseFields() {
        status = -1;
        try{
            if(json.has(giftListKey)){
                String redGifts = json.getString(giftListKey);
                JSONArray jArray = new JSONArray(redGifts);
                LogUtils2.info(parserTag, "RedPacket GfitParser = " + jArray);
                // An empty array adds nothing, so gifts stays empty.
                if(jArray.length() > 0){
                    for(int j = 0; j < jArray.length(); j++) {
                        // A non-object element or a bad value jumps to the catch below, and gifts
                        // parsed before it are kept.
                        JSONObject jObject = (JSONObject)jArray.get(j);
                        RedPacketGiftItem giftItem = new RedPacketGiftItem();
                        if(jObject.has(giftIdKey)) giftItem.giftId = jObject.getInt(giftIdKey);
                        if(jObject.has(giftNameKey)) giftItem.giftName = jObject.getString(giftNameKey);
                        if(jObject.has(priceKey)) giftItem.price = jObject.getLong(priceKey);
                        gifts.add(giftItem);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            status = -1;
        }
    }

    public void release() {
        json = null;
    }

}
