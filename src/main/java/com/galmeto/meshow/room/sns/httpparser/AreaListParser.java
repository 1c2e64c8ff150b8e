/*
 * Turns the "areaList" array of a reply into StatInfo entries appended to the public areas list.
 * areaId becomes the priority, area the title, add the count and total the total. The returned
 * code is the reply's TagCode, or -1 when it is absent; after release() the list is null.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.struct.StatInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaListParser extends BaseParser {

    private final String AREA_LIST = "areaList";
    private final String AREA_ID = "areaId";
    private final String AREA = "area";
    private final String ADD = "add";
    private final String TOTAL = "total";

    public ArrayList<StatInfo> areas = new ArrayList<StatInfo>();

    public AreaListParser() {
    }

    @Override
    public int parse(String jsonStr) {
        // An exception thrown after TagCode is read is only printed and leaves recode at that
        // value. So a bad entry can still return 0 with a partly filled list.
        int recode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String result = json.getString("TagCode");
                if (result != null) {
                    recode = Integer.parseInt(result);
                }
                if(recode == 0) {
                	if(json.has(AREA_LIST)) {
                		JSONArray array = json.getJSONArray(AREA_LIST);
                		// Entries are appended and never replace earlier ones, so calling parse
                		// twice on one parser accumulates areas from both replies.
                		for(int i = 0; i < array.length(); i++) {
                			JSONObject object = array.getJSONObject(i);
                			StatInfo info = new StatInfo();
                            info.setPriority(readInt(object,AREA_ID));
                            info.setTitle(readString(object,AREA));
                            info.setCount(readInt(object, ADD));
                            info.setTotal(readInt(object,TOTAL));
                            areas.add(info);
                		}
                	}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recode;
    }

    public void release() {
        areas.clear();
        areas = null;
    }
}
