/*
 * Parses a red-packet record list response into AwardInfo entries appended to records. After a
 * TagCode of 0, the list field is read as a string holding a JSON array, and each element is
 * copied field by field into an AwardInfo. Its own getList string, when present, is parsed into
 * TimedEntry items that are attached as info.records. A JSONException at any point returns -1 but
 * leaves records that were already appended in place. records is never reset, so repeated parse
 * calls on one instance accumulate entries.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.TimedEntry;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketRecordListParser extends BaseParser {

    private final String tag = "RedPacketConfigParser";
    private final String listKey = "list";
    private final String sendIdKey = "sendId";
    private final String userIdKey = "userId";
    private final String genderKey = "gender";
    private final String nickNameKey = "nickName";
    private final String originalPortraitKey = "portrait_path_original"; // 原始头像
    private final String portrait1280Key = "portrait_path_1280";// 1280头像
    private final String portrait256Key = "portrait_path_256";// 256头像
    private final String portrait128Key = "portrait_path_128";// 128头像
    private final String portrait48Key = "portrait_path_48"; // 48头像
    private final String amountKey = "amount";
    private final String countKey = "count";            // 总数
    private final String stateKey = "state";
    private final String dtimeKey = "dtime";
    private final String getListKey = "getList";        // 抢红包列表

    /**
     * getRecords returns this same list, so callers see and can change the parser's own entries.
     */
    private ArrayList<AwardInfo> records = new ArrayList<>();

    public ArrayList<AwardInfo> getRecords() {
        return records;
    }

    @Override
    public int parse(String jsonStr) {
        LogUtils2.info(tag, "jsonStr->" + jsonStr);
        int tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tmpStr = getString("TagCode");
                if (!TextUtils.isEmpty(tmpStr)) {
                    tagCode = Integer.parseInt(tmpStr);
                }

                if (tagCode == 0) {
                    String listStr = getString(listKey);
                    // An empty or null list string leaves records unchanged while the result stays
                    // 0.
                    if (!TextUtils.isEmpty(listStr)) {
                        JSONArray array = new JSONArray(listStr);
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // getJSONObject throws JSONException when an element is not an
                                // object, which ends the whole parse with -1.
                                JSONObject object = array.getJSONObject(i);
                                AwardInfo info = new AwardInfo();
                                info.sendId = readString(object, sendIdKey);
                                info.userId = readLong(object, userIdKey);
                                info.gender = readInt(object, genderKey);
                                info.nickName = readString(object, nickNameKey);
                                info.portraitOriginal = readString(object, originalPortraitKey);
                                info.portrait1280 = readString(object, portrait1280Key);
                                info.portrait256 = readString(object, portrait256Key);
                                info.portrait128 = readString(object, portrait128Key);
                                info.portrait48 = readString(object, portrait48Key);
                                info.amount = readLong(object, amountKey);
                                info.count = readInt(object, countKey);
                                info.state = readInt(object, stateKey);
                                info.dtime = readLong(object, dtimeKey);

                                // getList is another array encoded as a string inside each record.
                                // An empty value leaves info.records at whatever AwardInfo starts
                                // with.
                                String getListStr = readString(object, getListKey);
                                if (!TextUtils.isEmpty(getListStr)) {
                                    JSONArray array1 = new JSONArray(getListStr);
                                    // Only a non-empty array replaces info.records, so [] also
                                    // leaves the starting value.
                                    if (array1 != null && array1.length() > 0) {
                                        ArrayList<TimedEntry> getList = new ArrayList<>();
                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject temp = array1.getJSONObject(j);
                                            TimedEntry entry = new TimedEntry();
                                            // Each grab entry reuses the record keys: userId goes
                                            // to id, nickName to name, amount to startTime and
                                            // dtime to endTime.
                                            entry.id = readLong(temp, userIdKey);
                                            entry.name = readString(temp, nickNameKey);
                                            entry.startTime = readLong(temp, amountKey);
                                            entry.endTime = readLong(temp, dtimeKey);

                                            getList.add(entry);
                                        }

                                        info.records = getList;
                                    }
                                }

                                // The record is added only after its nested list has parsed, so a
                                // failing nested list drops this record and stops the loop.
                                records.add(info);
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            tagCode = -1;
        }

        return tagCode;
    }

}
