/*
 * Turns a JSON channel reply into a list of ChannelGroup plates. After a 0 TagCode it reads
 * pathPrefix first, then walks plateList, copying each key that is present onto a new
 * ChannelGroup. pathPrefix is prepended to each icon and passed to
 * JsonResponseParser.parseRoomList along with the result string, so it has to be read before the
 * loop. A missing TagCode or any exception gives -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.ChannelGroup;

public class ChannelParser extends BaseParser {
    private final String parserName = "ChannelParser";

    private final String plateListKey = "plateList";
    private final String positionKey = "position";
    private final String typeKey = "type";
    private final String titleKey = "title";
    private final String cdnStateKey = "cdnState";
    private final String iconKey = "icon";
    private final String roomTotalKey = "roomTotal";
    private final String liveTotalKey = "liveTotal";
    private final String idKey = "id";
    private final String resultKey = "result";
    private final String pathPrefixKey = "pathPrefix";

    /**
     * Starts as "" and keeps its last value when a reply has no pathPrefix, so a reused parser
     * would prefix icons with the previous reply's value.
     */
    public String pathPrefix = "";
    /**
     * Appended to on every successful parse and never cleared here.
     */
    public ArrayList<ChannelGroup> plates = new ArrayList<ChannelGroup>();

    @Override
    public int parse(String jsonStr) {
		LogUtils2.info(parserName, "jsonStr->" + jsonStr);

        int retCode;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                retCode = (tag != null ? Integer.parseInt(tag) : -1);
                // A nonzero code is returned as is, with nothing else read.
                if (retCode == 0) {
                    if (json.has(pathPrefixKey)) {
                        pathPrefix = json.getString(pathPrefixKey);
                    }

                    // getString comes from BaseParser. A null result skips the loop, and the
                    // result stays 0.
                    String plateStr = getString(plateListKey);
                    if (plateStr != null) {
                        JSONArray array = new JSONArray(plateStr);
                        if (array != null && array.length() > 0) {
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject tmpObj = array.getJSONObject(j);
                                // Each key is copied only when present, so a missing key leaves
                                // the ChannelGroup's own default for that field.
                                if (tmpObj != null) {
                                    ChannelGroup cg = new ChannelGroup();
                                    if (tmpObj.has(positionKey)) {
                                        cg.setPosition(tmpObj.getInt(positionKey));
                                    }

                                    if (tmpObj.has(typeKey)) {
                                        cg.setType(tmpObj.getInt(typeKey));
                                    }

                                    if (tmpObj.has(titleKey)) {
                                        cg.setTitle(tmpObj.getString(titleKey));
                                    }

                                    if (tmpObj.has(cdnStateKey)) {
                                        cg.setCdnState(tmpObj.getInt(cdnStateKey));
                                    }

                                    if (tmpObj.has(iconKey)) {
                                        // With pathPrefix "img/" and icon "a.png" the icon becomes
                                        // "img/a.png". An empty prefix leaves the icon as sent.
                                        cg.setIcon(pathPrefix
                                                + tmpObj.getString(iconKey));
                                    }

                                    if (tmpObj.has(roomTotalKey)) {
                                        cg.setRoomTotal(tmpObj.getInt(roomTotalKey));
                                    }

                                    if (tmpObj.has(liveTotalKey)) {
                                        cg.setLiveTotal(tmpObj.getInt(liveTotalKey));
                                    }

                                    if (tmpObj.has(idKey)) {
                                        cg.setId(tmpObj.getInt(idKey));
                                    }

                                    // result is read as a string and handed to parseRoomList,
                                    // which gets the same pathPrefix used for icons.
                                    if (tmpObj.has(resultKey)) {
                                        String resultStr = tmpObj
                                                .getString(resultKey);
                                        cg.setRoomList(JsonResponseParser
                                                .parseRoomList(resultStr,
                                                        pathPrefix));
                                    }
                                    // If a later element throws, for example one that is not a
                                    // JSON object, plates keeps the groups added before it while
                                    // the result becomes -1.
                                    plates.add(cg);
                                }
                            }
                        }
                    }
                }
            } else {
                retCode = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            retCode = -1;
        }

        return retCode;
    }
}
