/*
 * Wraps an incoming IM message that carries a gift and reads the gift details from the custom data
 * of its first element. The bytes are decoded as UTF-8, URL-decoded, then parsed as JSON. Each
 * known key is copied only if present, so absent keys leave 0 or null. The summary is a fixed
 * string resource, and only the name, image and consumed money have getters.
 */
package com.galmeto.bangim.app.common.gift;

import com.galmeto.bangim.BangIm;
import com.galmeto.bangim.R;
import com.galmeto.bangim.message.Message2;
import com.galmeto.bangim.im.util.IMLogger;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IMGiftMessage
 */

public class IMGiftMessage extends Message2 {

    private int sendUserId;
    private int receiverUserId;
    private int giftId;
    private String giftName;
    private String giftImg;
    private int giftCount;
    private long consumeMoney;
    private long time;
    private int appId;
    private String pushMsgType;


    public IMGiftMessage(TIMMessage tm) {
        // The raw message is stored first, so it is kept even when parsing fails.
        timMessage = tm;
        // Only the first element is read; a message with no elements, or with a first element that
        // is not custom data, is logged and keeps all defaults.
        if (tm.getElementCount() > 0) {
            TIMElem timElem = tm.getElement(0);
            if (timElem instanceof TIMCustomElem) {
                TIMCustomElem timCustomElem = (TIMCustomElem) timElem;
                try {
                    String dataString = new String(timCustomElem.getData(), "UTF-8");
                    // The payload is URL-encoded text, so %7B%22giftId%22%3A5%7D becomes
                    // {"giftId":5} before parsing and sets giftId to 5.
                    JSONObject dataJson = new JSONObject(URLDecoder.decode(dataString, "UTF-8"));
                    IMLogger.info("Message", "dataJson " + dataJson);
                    // getInt throws for a value that is not a number, which skips the remaining
                    // keys while fields read before it keep their values.
                    if (dataJson.has("sendUserId")) {
                        this.sendUserId = dataJson.getInt("sendUserId");
                    }
                    if (dataJson.has("receiverUserId")) {
                        this.receiverUserId = dataJson.getInt("receiverUserId");
                    }
                    if (dataJson.has("giftId")) {
                        this.giftId = dataJson.getInt("giftId");
                    }
                    if (dataJson.has("giftCount")) {
                        this.giftCount = dataJson.getInt("giftCount");
                    }
                    if (dataJson.has("consumeMoney")) {
                        this.consumeMoney = dataJson.getLong("consumeMoney");
                    }
                    if (dataJson.has("time")) {
                        this.time = dataJson.getLong("time");
                    }
                    if (dataJson.has("appId")) {
                        this.appId = dataJson.getInt("appId");
                    }

                    if (dataJson.has("giftName")) {
                        this.giftName = dataJson.getString("giftName");
                    }
                    if (dataJson.has("giftImg")) {
                        this.giftImg = dataJson.getString("giftImg");
                    }


                    if (dataJson.has("pushMsgType")) {
                        this.pushMsgType = dataJson.getString("pushMsgType");
                    }

                } catch (UnsupportedEncodingException ex) {
                    // Errors are printed and swallowed, leaving the message with whatever fields
                    // were read so far.
                    ex.printStackTrace();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                IMLogger.warn("Message", "IMGiftMessage no TIMCustomElem");
            }
        } else {
            IMLogger.warn("Message", "IMGiftMessage no Elements");
        }
    }


    @Override
    public String getSummary() {
    	  // The summary is the same for every gift and includes neither name nor count.
    	  return BangIm.getContext().getString(R.string.summary_gift);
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
