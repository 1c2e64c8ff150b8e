/*
 * Turns a JSON gift ranking reply into MediaInfo entries, one per gift, each holding the gift's
 * id, name, price, picture and a merged list of GiftRecord rankings. After a 0 TagCode the
 * rankList array is walked, and for each gift the actor and user lists are parsed separately by
 * JsonResponseParser.parseRoomDetails, tagged and concatenated. totalCount is read once the list
 * is done, and both results are exposed through getters.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.GiftRecord;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.struct.MediaInfo;

public class WeekGiftTopThreeRankingParser extends BaseParser {
    private final String tagName = "WeekGiftWholeTopThreeRankingParser";

    private final String rankListKey = "rankList";
    private final String giftIdKey = "giftId";
    private final String giftNameKey = "giftName";
    private final String giftPriceKey = "giftPrice";
    private final String giftPicKey = "giftPic";
    private final String actorRankListKey = "actorRankList";
    private final String userRankListKey = "userRankList";
    private final String totalCountKey = "totalCount";

    /**
     * Appended to on each parse and never cleared, so a reused parser returns gifts from all
     * replies it has seen.
     */
    private ArrayList<MediaInfo> giftRanks = new ArrayList<MediaInfo>();
    private int totalCount;

    /**
     * Returns the list itself, not a copy, so callers that change it change the parser's state.
     */
    public ArrayList<MediaInfo> getGiftRanks() {
        return giftRanks;
    }

    @Override
    public int parse(String jsonStr) {
		LogUtils2.info(tagName, "jsonStr->" + jsonStr);

        int retCode = -1;

        try {
            json = new JSONObject(jsonStr);

            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                retCode = (tag != null ? Integer.parseInt(tag) : -1);

                if (retCode == 0) {
                    // optString yields "" when rankList is absent, which TextUtils.isEmpty treats
                    // as nothing to parse, and the result then stays 0.
                    String rankListStr = json.optString(rankListKey);
                    if (!TextUtils.isEmpty(rankListStr)) {
                        JSONArray rankList = new JSONArray(rankListStr);
                        if (rankList != null && rankList.length() > 0) {
                            for (int index = 0; index < rankList.length(); index++) {
                                // The cast throws for an element that is not an object. The outer
                                // catch then makes the result -1 and skips totalCount, while gifts
                                // added earlier stay in giftRanks.
                                JSONObject album = (JSONObject) rankList.get(index);
                                if (album != null) {
                                    MediaInfo info = new MediaInfo();
                                    // The opt readers fall back to 0 for missing numbers and ""
                                    // for missing strings, so a sparse entry still produces a
                                    // MediaInfo.
                                    info.giftId = album.optLong(giftIdKey);
                                    info.giftName = album.optString(giftNameKey);
                                    info.giftPrice = album.optLong(giftPriceKey);
                                    info.giftPic = album.optString(giftPicKey);

                                    String actorRanks = album.optString(actorRankListKey);
                                    ArrayList<GiftRecord> actorRankList = new ArrayList<GiftRecord>();
                                    if (!TextUtils.isEmpty(actorRanks)) {
                                        // An empty or absent list leaves actorRankList empty, and
                                        // the merge below then skips it.
                                        actorRankList.addAll(JsonResponseParser.parseRoomDetails(actorRanks, ""));
                                    }

                                    String userRanks = album.optString(userRankListKey);
                                    ArrayList<GiftRecord> userRankList = new ArrayList<GiftRecord>();
                                    if (!TextUtils.isEmpty(userRanks)) {
                                        userRankList.addAll(JsonResponseParser.parseRoomDetails(userRanks, ""));
                                    }

                                    // Actor records are tagged actorTag 1 and user records
                                    // actorTag 0, then merged with all actors first and users
                                    // after. Readers of rankList rely on actorTag to tell them
                                    // apart.
                                    ArrayList<GiftRecord> tmpList = new ArrayList<GiftRecord>();
                                    if (actorRankList != null && actorRankList.size() > 0) {
                                        Iterator<GiftRecord> actorIterator = actorRankList.iterator();
                                        while (actorIterator.hasNext()) {
                                            actorIterator.next().actorTag = 1;
                                        }
                                        tmpList.addAll(actorRankList);
                                    }
                                    if (userRankList != null && userRankList.size() > 0) {
                                        Iterator<GiftRecord> userIterator = userRankList.iterator();
                                        while (userIterator.hasNext()) {
                                            userIterator.next().actorTag = 0;
                                        }
                                        tmpList.addAll(userRankList);
                                    }

                                    // For example, two actor records and three user records give a
                                    // rankList of five, with actorTag 1, 1, 0, 0, 0.
                                    info.rankList = tmpList;
                                    giftRanks.add(info);
                                }
                            }
                        }
                    }

                    // Read only on a 0 code. optInt gives 0 when totalCount is missing, and a
                    // nonzero code leaves the earlier value.
                    totalCount = json.optInt(totalCountKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -1;
        }

        return retCode;
    }

	/**
	 * Holds the value from the most recent successful parse, or 0 before any.
	 */
	public int getTotalCount() {
		return totalCount;
	}

}
