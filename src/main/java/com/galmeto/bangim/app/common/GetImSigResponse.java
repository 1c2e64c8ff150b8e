/*
 * Parses the signature reply, keeping the sig string and returning the numeric TagCode read from
 * its string form.
 */
package com.galmeto.bangim.app.common;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetImSigResponse extends BaseParser {
    private String sig;

    public String getSig() {
        return sig;
    }

    @Override
    public int parse(String jsonString) {
        // Stays -1 for empty input, malformed JSON or a missing or non-numeric TagCode, so callers
        // see a nonzero failure code.
        int tagCode = -1;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                json = new JSONObject(jsonString);
                tagCode = Integer.parseInt(json.optString("TagCode"));
                sig = json.optString("sig");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return tagCode;
    }
}
