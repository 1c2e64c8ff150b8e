/*
 * Reads a status code from TagCode and, when present, the nowPrice value from a JSON reply. A
 * missing TagCode yields -1, and nowPrice keeps its earlier value when the key is absent.
 */
package com.galmeto.meshow.room.sns.httpparser;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;

public class CurrentPriceParser extends BaseParser {

    public long nowPrice;

    @Override
    public int parse(String jsonstr) {
        int ret = -1;
        try {
            // Parses into a local object, not the inherited json field, so this parse leaves json
            // as it was.
            JSONObject jobj = new JSONObject(jsonstr);
            if (jobj.has("TagCode")) {
                String tag = jobj.getString("TagCode");
                ret = (tag != null ? Integer.parseInt(tag) : -1);
            } else {
                ret = -1;
            }

            if (jobj.has("nowPrice")) {
                nowPrice = jobj.getLong("nowPrice");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public void release() {
        json = null;
    }
}
