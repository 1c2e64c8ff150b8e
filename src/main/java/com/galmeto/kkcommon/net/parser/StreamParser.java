/*
 * Reads stream details into public fields, keeping the result code in BaseParser's result-code
 * state through setResultCode, and returning getResultCode on every path. The type given to the
 * constructor picks which liveStream_ key is read. liveStreamUrl is the stream text before its
 * first question mark.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamParser extends BaseParser {
    public String liveStream;
    public String liveStreamUrl;
    public int cdnType;
    public boolean redirect;

    public int type;

    public StreamParser(int type) {
        redirect = true;
        this.type = type;
    }

    @Override
    public int parse(String jsonStr) {
        try {
            // Empty input returns the current code without touching any field.
            if (TextUtils.isEmpty(jsonStr)) {
                return getResultCode();
            }

            JSONObject json = new JSONObject(jsonStr);

            String codeStr = json.optString("TagCode", null);

            if (!TextUtils.isEmpty(codeStr)) {
                try {
                    int code = Integer.parseInt(codeStr);
                    setResultCode(code);
                } catch (java.lang.NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Missing keys fall back to cdn_type 1 and redirect true; any redirect value other
            // than 1 gives false.
            cdnType = json.optInt("cdn_type", 1);
            redirect = json.optInt("redirect", 1) == 1;
            String jkStream = "liveStream_";
            // Types other than 7 and 10 also read liveStream_7.
            if (type == 7) {
                jkStream += 7;
            } else if (type == 10) {
                jkStream += 10;
            } else {
                jkStream += 7;
            }
            liveStream = json.optString(jkStream, null);
            if (!TextUtils.isEmpty(liveStream)) {
                // For example "a/b?x=1" gives liveStreamUrl "a/b", and text without a question
                // mark is kept whole.
                String[] str = liveStream.split("\\?");
                liveStreamUrl = str[0];
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getResultCode();
    }

    public String getLiveStream() {
        return liveStream;
    }

}
