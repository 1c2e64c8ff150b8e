/*
 * Copies a reply into one AwardInfo held by the parser, setting each top-level field only when its
 * key is present, so absent fields keep earlier or default values. The TagCode is parsed first. A
 * non-zero code also records minRichLevel, but the award fields below are read whatever the code
 * is. A getList array becomes a list of TimedEntry records. parse returns the code, and callers
 * read the results through getAwardInfo and getMinRichLevel.
 */
package com.galmeto.kkcommon.net.parser;

import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.TimedEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AwardRecordParser extends BaseParser {

    /**
     * Set only when TagCode is non-zero, so after a successful reply it keeps its earlier value (0
     * on a fresh instance).
     */
    private int minRichLevel;

    /**
     * Created once in the constructor and filled in place, so repeated parse calls on one instance
     * merge fields into the same object.
     */
    private AwardInfo awardInfo;

    public AwardRecordParser() {

        awardInfo = new AwardInfo();
    }

    public int getMinRichLevel() {
        return minRichLevel;
    }

    public AwardInfo getAwardInfo() {
        return awardInfo;
    }

    @Override
    public int parse(String jsonStr) {
        // Left at -1 when TagCode is absent, and in that case none of the award fields are read.
        int tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String codeStr = json.getString("TagCode");
                if (codeStr != null)
                    tagCode = Integer.parseInt(codeStr);
                if (tagCode != 0) {
                    minRichLevel = getInt2("minRichLevel");
                }

                if (json.has("sendId")) {
                    awardInfo.sendId = getString("sendId");
                }
                if (json.has("userId")) {
                    awardInfo.userId = getLong2("userId");
                }
                if (json.has("nickName")) {
                    awardInfo.nickName = getString("nickName");
                }
                if (json.has("portrait_path_original")) {
                    awardInfo.portraitOriginal = getString("portrait_path_original");
                }
                if (json.has("portrait_path_1280")) {
                    awardInfo.portrait1280 = getString("portrait_path_1280");
                }
                if (json.has("portrait_path_256")) {
                    awardInfo.portrait256 = getString("portrait_path_256");
                }
                if (json.has("portrait_path_128")) {
                    awardInfo.portrait128 = getString("portrait_path_128");
                }
                if (json.has("portrait_path_48")) {
                    awardInfo.portrait48 = getString("portrait_path_48");
                }
                if (json.has("gender")) {
                    awardInfo.gender = getInt2("gender");
                }
                if (json.has("amount")) {
                    awardInfo.amount = getLong2("amount");
                }
                if (json.has("count")) {
                    awardInfo.count = getInt2("count");
                }
                if (json.has("state")) {
                    awardInfo.state = getInt2("state");
                }
                if (json.has("dtime")) {
                    awardInfo.dtime = getLong2("dtime");
                }
                if (json.has("getAmount")) {
                    awardInfo.getAmount = getLong2("getAmount");
                }
                if (json.has("money")) {
                    awardInfo.money = getLong2("money");
                }

                if (json.has("getList")) {

                    // Built fresh on each parse but stored only if non-empty, so an empty getList
                    // array leaves any earlier list in awardInfo.
                    ArrayList<TimedEntry> list = new ArrayList<TimedEntry>();
                    JSONArray giftArr = json.getJSONArray("getList");
                    for (int i = 0; i < giftArr.length(); i++) {
                        // A non-object element makes this cast throw, which ends the whole parse
                        // and drops the list built so far, while the code already parsed is still
                        // returned.
                        JSONObject gift = (JSONObject) giftArr.get(i);
                        if (gift != null) {
                            TimedEntry entry = new TimedEntry();
                            if (gift.has("userId")) {
                                entry.id = (gift.getLong("userId"));
                            }
                            if (gift.has("nickName")) {
                                entry.name = (gift.getString("nickName"));
                            }
                            if (gift.has("amount")) {
                                // The entry's amount goes into startTime and dtime into endTime;
                                // for example {"amount":50,"dtime":1000} gives startTime 50 and
                                // endTime 1000.
                                entry.startTime = (gift.getLong("amount"));
                            }
                            if (gift.has("dtime")) {
                                entry.endTime = (gift.getLong("dtime"));
                            }
                            list.add(entry);
                        }
                    }
                    if (!list.isEmpty()) {
                        awardInfo.getList = list;
                    }

                }

            }
        } catch (Exception e) {
            // Errors are only printed and tagCode keeps the value it had when the exception
            // happened; for example, TagCode 0 followed by a bad getList returns 0 with partly
            // filled data.
            e.printStackTrace();
        }
        return tagCode;
    }
}
