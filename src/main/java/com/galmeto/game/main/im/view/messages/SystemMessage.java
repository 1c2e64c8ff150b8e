/*
 * Builds a system notice from an IM message whose first element is a custom element holding
 * URL-encoded UTF-8 JSON. The JSON's "goto" entry is parsed a second time as its own JSON object
 * to get the type, title, param, url and highlighter. The top-level "message" entry becomes the
 * summary. Failures are logged, and the constructor still returns with timMessage set.
 */
package com.galmeto.game.main.im.view.messages;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.bangim.message.Message2;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * parse TIMMessage to SystemMessage
 */
public class SystemMessage extends Message2 {

    private String TAG = SystemMessage.class.getSimpleName();
    private int type;
    private String title;
    private String url;
    private String message;
    private String highlighter;
    private String param;

    public SystemMessage(TIMMessage message) {
        this.timMessage = message;
        if (timMessage.getElementCount() <= 0) {
            IMLogger.error(TAG, "BangIMSystemMessage no Elements");
            return;
        }

        TIMElem elem = timMessage.getElement(0);
        if (elem instanceof TIMCustomElem){
            TIMCustomElem customElem = (TIMCustomElem) elem;
            try{
                String customStr = new String(customElem.getData(),"UTF-8");

                String content = URLDecoder.decode(customStr,"UTF-8");
                JSONObject dataJson = new JSONObject(content);
                IMLogger.info(TAG, "dataJson " + dataJson);

                // optString returns a nested object's JSON text or a string's own value, so "goto"
                // may be either form. If "goto" is missing it yields "", the next line throws
                // JSONException, and message stays null.
                String gotoStr = dataJson.optString("goto");
                IMLogger.info(TAG, "gotoStr " + gotoStr);
                JSONObject gotoJson = new JSONObject(gotoStr);
                // Missing keys inside "goto" do not fail: optInt gives 0 and optString gives "".
                type = gotoJson.optInt("type");
                IMLogger.info(TAG, "type = " + type);
                title = gotoJson.optString("title");
                IMLogger.info(TAG, "title = " + title);
                param = gotoJson.optString("param");
                IMLogger.info(TAG, "params = " + param);
                url = gotoJson.optString("url");
                IMLogger.info(TAG, "url = " + url);
                highlighter = gotoJson.optString("highlighter");
                IMLogger.info(TAG, "highlighter = " + highlighter);

                String msgStr = dataJson.optString("message");
                IMLogger.info(TAG, "msgStr = " + msgStr);
                // Set last, so any earlier JSON failure leaves the summary null.
                this.message = msgStr;

            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
                IMLogger.error(TAG, "BangIMSystemMessage data decode :" + e.getMessage());
            }catch (JSONException e){
                e.printStackTrace();
                IMLogger.error(TAG, "BangIMSystemMessage data JSONException :" + e.getMessage());
            }
        } else {
            IMLogger.error(TAG, "BangIMSystemMessage no TIMCustomElem");
        }

    }

    @Override
    public String getSummary() {
        // This is the notice text from the payload, not a localized label, and it is null when
        // parsing stopped early.
        return message;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getHighlighter() {
        return highlighter;
    }
}
