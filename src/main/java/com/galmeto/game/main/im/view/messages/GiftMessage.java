/*
 * Builds a gift message from an IM message by reading its first element as a custom element whose
 * bytes are UTF-8 text holding URL-encoded JSON. Each known key present in the JSON is copied into
 * the matching field, and absent keys leave Java defaults (0 or null). Errors are only logged or
 * printed, so the object always exists with its timMessage set and with whatever fields were
 * parsed before the failure. The summary is a fixed localized string that does not depend on the
 * parsed data.
 */
package com.galmeto.game.main.im.view.messages;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.bangim.message.Message2;
import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * parse TIMMessage to GiftMessage
 */
public class GiftMessage extends Message2 {

    private int sendUserId;
    private int receiverUserId;
    private int giftId;
    private int giftCount;
    private long consumeMoney;
    private long time;
    private int appId;
    private String giftName;
    private String giftImg;
    private String pushMsgType;

    public GiftMessage(TIMMessage message) {
        this.timMessage = message;
        // An empty message returns here with every gift field at its default. The getters then
        // yield null names and zero money.
        if (timMessage.getElementCount() <= 0) {
            IMLogger.error("Message", "IMGiftMessage no Elements");
            return;
        }

        TIMElem elem = timMessage.getElement(0);
        if (elem instanceof TIMCustomElem){
            TIMCustomElem customElem = (TIMCustomElem) elem;
            try{
                // Decoding has two steps: the raw bytes become a UTF-8 string, then URL decoding
                // turns '%xx' escapes back into characters and '+' into a space before JSON
                // parsing.
                String customStr = new String(customElem.getData(),"UTF-8");

                String content = URLDecoder.decode(customStr,"UTF-8");
                JSONObject dataJson = new JSONObject(content);
                IMLogger.info("Message", "dataJson " + dataJson);
                // has() only checks that the key exists. If a value such as "abc" is not numeric,
                // getInt throws JSONException, which skips every later key while keeping the
                // fields already set.
                if (dataJson.has("sendUserId")){
                    sendUserId = dataJson.getInt("sendUserId");
                }
                if (dataJson.has("receiverUserId")){
                    receiverUserId = dataJson.getInt("receiverUserId");
                }
                if (dataJson.has("giftId")){
                    giftId = dataJson.getInt("giftId");
                }
                if (dataJson.has("giftCount")){
                    giftCount = dataJson.getInt("giftCount");
                }
                if (dataJson.has("consumeMoney")){
                    consumeMoney = dataJson.getLong("consumeMoney");
                }
                if (dataJson.has("time")){
                    time = dataJson.getLong("time");
                }
                if (dataJson.has("appId")){
                    appId = dataJson.getInt("appId");
                }
                if (dataJson.has("giftName")){
                    giftName = dataJson.getString("giftName");
                }
                if (dataJson.has("giftImg")){
                    giftImg = dataJson.getString("giftImg");
                }
                if (dataJson.has("pushMsgType")){
                    pushMsgType = dataJson.getString("pushMsgType");
                }
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }
        } else {
            IMLogger.error("Message", "IMGiftMessage no TIMCustomElem");
        }
    }

    @Override
    public String getSummary() {
        // Reads the string through the app-wide context held by GamePreferences, so that singleton
        // must already hold a context.
        return GamePreferences.getInstance().getContext().getString(R.string.kk_bang_im_gift_summary);
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public long getConsumeMoney() {
        return consumeMoney;
    }
}
