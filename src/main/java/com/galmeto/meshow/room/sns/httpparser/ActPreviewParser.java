/*
 * Turns an activity-preview response into ActPreview objects collected in actPreviews. parse reads
 * TagCode first and walks actList only when the code is 0. It prefixes each banner with the
 * response's pathPrefix and reduces the comma-separated actRoom field to one room id, chosen at
 * random among the entries that parse to a non-zero number. A failure inside the list loop keeps
 * the previews added so far and still returns the server code. release empties and drops the list,
 * so results must be read before it is called.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.ActPreview;

public class ActPreviewParser extends BaseParser {

    private final String logTag = ActPreviewParser.class.getSimpleName();
    /**
     * Filled by parse in the order the server lists the activities; entries accumulate if parse
     * runs again on the same instance.
     */
    public ArrayList<ActPreview> actPreviews;

    public ActPreviewParser() {
        actPreviews = new ArrayList<>();
    }

    @Override
    public int parse(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);
            int TagCode = -1;

            if (json.has("TagCode")) {
                String sTagCode = json.getString("TagCode");
                // TagCode is read as text and then parsed, so a non-numeric value lands in the
                // outer catch and parse returns -1; any numeric code is returned as is.
                TagCode = sTagCode != null ? Integer.parseInt(sTagCode) : -1;

                if (TagCode == 0) {
                    // Defaults to an empty string, so banners stay unchanged when the response
                    // carries no prefix.
                    String pathPrefix = json.has("pathPrefix") ? json.getString("pathPrefix") : "";

                    String sList = getString("actList");
                    if (!TextUtils.isEmpty(sList)) {
                        try {
                            JSONArray array = new JSONArray(sList);
                            int count = array.length();
                            for (int i = 0; i < count; i++) {
                                // An element that is not a JSON object fails this cast; the inner
                                // catch then ends the loop, keeps the previews already added, and
                                // parse still returns 0.
                                JSONObject json = (JSONObject) (array.get(i));

                                if (json != null) {
                                    ActPreview preview = new ActPreview();

                                    preview.setActId(readLong(json, "actId"));
                                    preview.setActTitle(readString(json, "actTitle"));
                                    String sActBanner = readString(json, "actBanner");

                                    // Example: pathPrefix "img/" and actBanner "a.jpg" give
                                    // "img/a.jpg". An empty banner leaves the preview's banner
                                    // unset rather than storing the bare prefix.
                                    if (!TextUtils.isEmpty(sActBanner)) {
                                        sActBanner = pathPrefix + sActBanner;
                                        preview.setActBanner(sActBanner);
                                    }

                                    preview.setActUrl(readString(json, "actUrl"));
                                    preview.setStartTime(readLong(json, "startTime"));
                                    preview.setEndTime(readLong(json, "endTime"));
                                    preview.setActStatus(readInt(json, "actStatus"));
                                    preview.setSubscribed(readBoolean(json, "isSub"));
                                    preview.setRoomMode(readInt(json, "roomMode"));
                                    preview.setRoomSource(readInt(json, "roomSource"));

                                    String roomIds = readString(json, "actRoom");
                                    if (!TextUtils.isEmpty(roomIds)) {
                                        String[] roomIdList = roomIds.split("\\s*,\\s*"); // 根据逗号分隔开，用,分隔，并去除前后空格

                                        // roomId 为 0 时，重新生成
                                        long roomId = 0;
                                        // Set only if at least one entry parses to a non-zero id;
                                        // without this pre-scan the loop below would never end
                                        // when every entry is 0 or unparsable.
                                        boolean hasRoom = false;
                                        for (String s : roomIdList) {
                                            try {
                                                hasRoom |= Long.parseLong(s.trim()) != 0;
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        // Picks room ids at random until one parses to non-zero;
                                        // if every entry is 0 or unparsable the room id stays 0.
                                        while (roomId == 0 && hasRoom) {
                                            int count2 = roomIdList.length;
                                            // Example: actRoom "0, 12, x" splits into three
                                            // entries; draws that hit "0" or "x" leave roomId at
                                            // 0, so the loop repeats until index 1 yields 12.
                                            int index = new Random().nextInt(count2);
                                            try {
                                                roomId = Long.parseLong(roomIdList[index].trim()); // 去首尾空格
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Only reached when actRoom is non-empty; otherwise the
                                        // preview keeps ActPreview's own default room id.
                                        preview.setRoomId(roomId);
                                    }
                                    actPreviews.add(preview);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils2.error(logTag, "get ActPreviewList failed");
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils2.error(logTag, "ActPreviewList null");
                    }
                }
            }

            // Returned even when actList was missing or failed part way, so a 0 does not guarantee
            // that any preview was added.
            return TagCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Clears the list before dropping the reference, so any other holder of the same list also
     * sees it empty.
     */
    public void release() {
        if (actPreviews != null) {
            actPreviews.clear();
        }
        actPreviews = null;
        json = null;
    }
}
