/*
 * Turns a reply's giftStarList into GiftStar objects appended to the public giftStars list, but
 * only when TagCode parses to 0. Entries without a userId are skipped, and each other field is
 * copied only when present. parse returns the code, or -1 for a missing TagCode or unreadable
 * JSON. clear sets giftStars to null, so it is meant to be the last call on an instance, and
 * readers of the field must check for null after it.
 */
package com.galmeto.kkcommon.net.parser;

import com.galmeto.kkcommon.struct.GiftStar;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftStarParser extends BaseParser {

    /**
     * parse never empties this list, so parsing twice with one instance appends both sets of
     * results.
     */
    public ArrayList<GiftStar> giftStars;

    private final String TAG = "GiftParser";

    private final String giftStarListKey = "giftStarList";

    public GiftStarParser() {
        giftStars = new ArrayList<GiftStar>();
    }

    @Override
    public int parse(String jsonStr) {
        LogUtils2.info(TAG, "jsonStr->" + jsonStr);
        int tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String codeStr = json.getString("TagCode");
                if (codeStr != null)
                    tagCode = Integer.parseInt(codeStr);
                if (tagCode == 0) {
                    String giftStarList = getString(giftStarListKey);
                    // A list string that is not a valid JSON array is caught by the inner try,
                    // which leaves the entries added so far and keeps the code at 0.
                    if (giftStarList != null) {
                        try {
                            JSONArray giftArr = new JSONArray(giftStarList);
                            int resultCount = giftArr.length();
                            for (int i = 0; i < resultCount; i++) {
                                // JSON nulls are matched by their "null" text, because JSONArray
                                // holds JSONObject.NULL rather than a Java null; skipping them
                                // avoids a failing cast below.
                                if (giftArr.get(i) == null || giftArr.get(i).toString().equals("null"))
                                    continue;
                                JSONObject giftObj = (JSONObject) giftArr.get(i);
                                GiftStar giftStruct = new GiftStar();
                                // userId decides whether the entry is kept at all; an object
                                // without it adds nothing, even when it has other fields.
                                if (giftObj.has("userId")) {
                                    giftStruct.userId = giftObj.getLong("userId");
                                    if (giftObj.has("giftId")) {
                                        giftStruct.giftId = giftObj.getInt("giftId");
                                    }
                                    if (giftObj.has("giftName")) {
                                        giftStruct.giftName = giftObj.getString("giftName");
                                    }
                                    if (giftObj.has("total")) {
                                        giftStruct.total = giftObj.getInt("total");
                                    }
                                    if (giftObj.has("giftLevel")) {
                                        giftStruct.giftLevel = giftObj.getInt("giftLevel");
                                    }
                                    if (giftObj.has("nickname")) {
                                        giftStruct.nickname = giftObj.getString("nickname");
                                    }
                                    if (giftObj.has("actorLevel")) {
                                        giftStruct.actorLevel = giftObj.getInt("actorLevel");
                                    }
                                    if (giftObj.has("androidIcon")) {
                                        giftStruct.androidIcon = giftObj.getString("androidIcon");
                                    }
                                    if (giftObj.has("starGift")) {
                                        giftStruct.starGift = giftObj.getInt("starGift");
                                    }
                                    if (giftObj.has("richLevel")) {
                                        giftStruct.richLevel = giftObj.getInt("richLevel");
                                    }

                                    giftStars.add(giftStruct);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any outer failure reports -1, even if TagCode had already been read.
            tagCode = -1;
        }
        return tagCode;
    }

    public void clear() {
        json = null;
        if (giftStars != null)
            giftStars.clear();
        giftStars = null;
    }
}
