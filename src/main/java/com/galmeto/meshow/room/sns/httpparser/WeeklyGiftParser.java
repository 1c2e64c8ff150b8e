/*
 * Turns a JSON weekly gift reply into a list of GiftStar entries plus a position value. After a 0
 * TagCode it reads position, then walks rankList, skipping null elements and any without userId,
 * and copies each key that is present onto a new GiftStar. A failure inside the list is caught
 * locally, so the status code survives it. release discards the JSON and the list.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.GiftStar;
import com.galmeto.kkcommon.util.LogUtils2;

public class WeeklyGiftParser extends BaseParser {
    private final String parserName = "WeeklyGiftParser";

    private final String rankListKey = "rankList";
    private final String positionKey = "position";

    /**
     * Appended to on each parse and not cleared until release, which sets it to null.
     */
    public ArrayList<GiftStar> rankList = new ArrayList<GiftStar>();
    /**
     * Kept from the previous parse when a reply has no position key, and 0 before any.
     */
    public int position;

    @Override
    public int parse(String jsonStr) {
		LogUtils2.info(parserName, "jsonStr->" + jsonStr);

        int retCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                retCode = (tag != null ? Integer.parseInt(tag) : -1);
                if (retCode == 0) {
                    if (json.has(positionKey)) {
                        position = json.getInt(positionKey);
                    }

                    // getString comes from BaseParser. A null value skips the list, and the result
                    // stays 0.
                    String rankStrj = getString(rankListKey);
                    if (rankStrj != null) {
                        // This local catch means an element that breaks parsing stops the loop,
                        // keeps the stars added so far and leaves retCode at 0, unlike the outer
                        // catch, which forces -1.
                        try {
                            JSONArray gsa = new JSONArray(rankStrj);
                            int len = gsa.length();
                            for (int i = 0; i < len; i++) {
                                // Covers both a Java null and a JSON null, whose toString is
                                // "null". Such elements are skipped without creating a GiftStar.
                                if (gsa.get(i) != null && !gsa.get(i).toString().equals("null")) {
                                    JSONObject item = (JSONObject) gsa.get(i);
                                    GiftStar gstar = new GiftStar();
                                    // userId is the one required key. An entry without it is
                                    // dropped by continue before any other field is read.
                                    if (item.has("userId")) {
                                        gstar.userId = item.getLong("userId");
                                    } else {
                                        continue;
                                    }
                                    if (item.has("giftId")) {
                                        gstar.giftId = item.getInt("giftId");
                                    }
                                    if (item.has("giftName")) {
                                        gstar.giftName = item.getString("giftName");
                                    }
                                    if (item.has("giftCount")) {
                                        gstar.giftCount = item.getInt("giftCount");
                                    }
                                    if (item.has("giftWorth")) {
                                        gstar.giftWorth = item.getInt("giftWorth");
                                    }
                                    if (item.has("nickName")) {
                                        gstar.nickName = item.getString("nickName");
                                    }
                                    if (item.has("actorLevel")) {
                                        gstar.actorLevel = item.getInt("actorLevel");
                                    }
                                    if (item.has("giftPic")) {
                                        gstar.giftPic = item.getString("giftPic");
                                    }
                                    // The 128-size portrait path is the only portrait source read
                                    // here.
                                    if (item.has("portrait_path_128")) {
                                        gstar.portrait = item.getString("portrait_path_128");
                                    }
                                    if (item.has("onlineCount")) {
                                        gstar.onlineCount = item.getInt("onlineCount");
                                    }
                                    if (item.has("liveType")) {
                                        gstar.liveType = item.getInt("liveType");
                                    }
                                    if (item.has("roomSource")) {
                                        gstar.roomSource = item.getInt("roomSource");
                                    }
                                    if (item.has("screenType")) {
                                        gstar.screenType = item.getInt("screenType");
                                    }

                                    // Every other missing key leaves the GiftStar's default for
                                    // that field.
                                    rankList.add(gstar);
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
            retCode = -1;
        }
        return retCode;
    }

    /**
     * Must be the last call on the parser, since rankList is null afterwards.
     */
    public void release() {
        json = null;
        if (rankList != null)
            rankList.clear();
        rankList = null;
    }
}
