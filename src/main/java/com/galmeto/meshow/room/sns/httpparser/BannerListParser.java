/*
 * Turns a JSON reply into banner entries appended to banners. The status comes from TagCode, and
 * only when it is 0 is the bannerList string parsed as an array, with each object becoming one
 * BannerInfo. Without TagCode the result is -1 and banners stays untouched.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.util.LogUtils2;

public class BannerListParser extends BaseParser {
    private final String parserName = BannerListParser.class.getSimpleName();

    /**
     * Appended to on each parse and never cleared here, so reusing one parser for two replies
     * yields both sets of banners.
     */
    public ArrayList<BannerInfo> banners = new ArrayList<BannerInfo>();

    @Override
    public int parse(String jsonstr) {
        int ret = -1;
        try {
            json = new JSONObject(jsonstr);

            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                ret = (tag != null ? Integer.parseInt(tag) : -1);

                if (ret == 0) {
                    // getString comes from BaseParser. An empty or absent value skips the array
                    // and is only logged, while the return value stays 0.
                    String dataStr = getString("bannerList");
                    if (!TextUtils.isEmpty(dataStr)) {
                        // This inner catch means that if one item fails, such as an element that
                        // is not an object and fails the cast, banners keeps the items added
                        // before it and parse still returns 0.
                        try {
                            JSONArray dataArr = new JSONArray(dataStr);
                            int len = dataArr.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject item = (JSONObject) dataArr.get(i);
                                BannerInfo info = new BannerInfo();
                                if (item.has("bannerId")) {
                                    info.bannerId = item.getInt("bannerId");
                                }
                                if (item.has("androidBannerPath")) {
                                    info.bannerPath = item.getString("androidBannerPath");
                                    // One path feeds bannerPath, imageUrl and thumbUrl alike, so
                                    // all three are equal for every item that has
                                    // androidBannerPath.
                                    info.imageUrl = info.bannerPath;
                                    info.thumbUrl = info.imageUrl;
                                }
                                // url (the page a tap opens) mirrors linkPath, and title mirrors
                                // bannerTitle, only when those keys are present.
                                if (item.has("linkPath")) {
                                    info.linkPath = item.getString("linkPath");
                                    info.url = info.linkPath;
                                }
                                if (item.has("bannerTitle")) {
                                    info.bannerTitle = item.getString("bannerTitle");
                                    info.title = info.bannerTitle;
                                }
                                // roomId falls back to 0 when the key is missing or not numeric.
                                info.roomId = item.optLong("roomId", 0);
                                banners.add(info);
                            }
                        } catch (Exception e) {
                            LogUtils2.error(parserName, "get activityList failed");
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils2.error(parserName, "TaskList null");
                    }

                    if (banners != null) {
                        LogUtils2.verbose(parserName, "get adList size=>" + banners.size());
                    } else {
                        LogUtils2.error(parserName, "adList is null");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }
}
