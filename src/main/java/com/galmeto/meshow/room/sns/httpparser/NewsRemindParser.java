/*
 * Reads the news reminder count from a JSON reply and stores it in AppSettings via
 * setNewDynamicCount. A nonzero TagCode returns at once, leaving both the field and the setting
 * unchanged. A missing TagCode returns -1 but still reads and stores the count.
 */
package com.galmeto.meshow.room.sns.httpparser;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.AppSettings;

public class NewsRemindParser extends BaseParser {
    public int newsRemindCount;

    @Override
    public int parse(String jsonstr) {
        int ret = -1;
        try {
            json = new JSONObject(jsonstr);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                ret = (tag != null) ? Integer.parseInt(tag) : -1;
                if (ret != 0) {
                    return ret;
                }
            } else {
                ret = -1;
            }
            newsRemindCount = getInt2("newsRemindCnt");
            // Stored right after reading, so the setting follows every reply that gets this far.
            AppSettings.getInstance().setNewDynamicCount(newsRemindCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public void release() {
        json = null;
    }
}
