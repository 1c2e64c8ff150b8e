/*
 * Builds the list of home plates from a reply. Each plate is a CataCdnType holding position, type,
 * titles, id, totals, city and a CDN state. Only types 1 to 3 are kept: a type 3 plate takes its
 * banner from its "result" array, and a plate in the CDN_HAVE state gets rooms parsed from
 * "result" with the reply's pathPrefix. The return value is the TagCode, or -1 when TagCode is
 * absent or any step throws; plates added before a failure stay in the list.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.struct.CataCdnType;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlateListParser extends BaseParser {

	private String TAG = PlateListParser.class.getName();

	private final String plateListKey = "plateList";
	private final String positionKey = "position";
    private final String typeKey = "type";
    private final String cdnStateKey = "cdnState";
    private final String resultKey = "result";
    private final String titleKey = "title";
    private final String subTitleKey = "subTitle";
    private final String idKey = "id";
    private final String roomTotalKey = "roomTotal";
    private final String cityKey = "city";
    private final String liveTotalKey = "liveTotal";
    private final String activityIdKey = "activityId";
    private final String topMobileUrlKey = "topMobileURL";
    private final String activityUrlKey = "activityURL";
    private final String pathPrefixKey = "pathPrefix";

	/**
	 * Filled in reply order, leaving out rejected plates. parse never clears it, so entries
	 * accumulate across calls.
	 */
	public ArrayList<CataCdnType> plates = new ArrayList<CataCdnType>();
    /**
     * Scratch list for the banners of the type 3 plate being read; only its first element reaches
     * the plate.
     */
    private List<BannerInfo> activities = new ArrayList<>();

    @Override
    public int parse(String jsonStr) {
        LogUtils2.info(TAG, "jsonStr->" + jsonStr);
        int recode = -1;
        try {
            recode = -1;
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String result = json.getString("TagCode");
                if (result != null) {
                    recode = Integer.parseInt(result);
                } else {
                    recode = -1;
                }
                if (recode == 0) {
                    // Stays empty when the reply has no pathPrefix, and that empty prefix is then
                    // passed to the room parser.
                    String pathPrefix = "";
                    if (json.has(pathPrefixKey)) {
                        pathPrefix = json.getString(pathPrefixKey);
                    }
                    // getJSONArray throws when plateList is missing, so a TagCode 0 reply without
                    // plates returns -1.
                    JSONArray array = json.getJSONArray(plateListKey);
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            CataCdnType node = new CataCdnType();
                            int plateType = readInt(data, typeKey);
                            // Example: a plate of type 0 or 4 is skipped before any other field is
                            // read, so it never appears in plates.
                            if (plateType > 3 || plateType < 1) {//类型不符合的不要
                                continue;
                            }
                            node.setPosition(readInt(data, positionKey));
                            node.setType(plateType);
                            node.setTitle(readString(data, titleKey));
                            node.setSubTitle(readString(data, subTitleKey));
                            node.setId(readInt(data, idKey));
                            node.setRoomTotal(readLong(data, roomTotalKey));
                            node.setLiveTotal(readLong(data, liveTotalKey));
                            node.setCity(readString(data, cityKey));
                            // Mapping: 0 gives API and 1 gives CDN_HAVE. 2 gives CDN_NEED_GET only
                            // when the stored user id is above 0, and API otherwise. Any other
                            // value gives CDN_NEED_GET.
                            int cdnState = readInt(data, cdnStateKey);
                            if (cdnState == 0) {
                                node.setCdnState(CataCdnType.CdnState.API);
                            } else if (cdnState == 1) {
                                node.setCdnState(CataCdnType.CdnState.CDN_HAVE);
                            } else if (cdnState == 2){
                                if (AppSettings.getInstance().getUserId() > 0) {
                                    node.setCdnState(CataCdnType.CdnState.CDN_NEED_GET);
                                } else {
                                    node.setCdnState(CataCdnType.CdnState.API);
                                }
                            } else {
                                node.setCdnState(CataCdnType.CdnState.CDN_NEED_GET);
                            }
                            // A banner plate is still kept when it has no result array or an empty
                            // one; it then simply has no banner.
                            if (plateType == 3) {
                                if(data.has(resultKey)) {
                                    JSONArray activitiesJson = data.getJSONArray(resultKey);
                                    if (activitiesJson != null && activitiesJson.length() > 0) {
                                        activities.clear();
                                        for (int index = 0; index < activitiesJson.length(); index++) {
                                            // Each element is cast to JSONObject, so an element
                                            // that is not an object throws and ends the whole
                                            // parse with -1.
                                            JSONObject jsonObject = (JSONObject) activitiesJson.get(index);
                                            BannerInfo bannerInfo = new BannerInfo();
                                            bannerInfo.activityId = readInt(jsonObject, activityIdKey);
                                            bannerInfo.topMobileUrl = readString(jsonObject, topMobileUrlKey);
                                            bannerInfo.activityUrl = readString(jsonObject, activityUrlKey);
                                            // activities is cleared for each type 3 plate, so each
                                            // plate keeps its own first banner.
                                            activities.add(bannerInfo);
                                        }

                                        if(activities.size() > 0) {
                                            node.setBanner(activities.get(0));
                                        }
                                    }
                                }
                            } else {
                                // Only plates in the CDN_HAVE state read rooms here. Plates in the
                                // API or CDN_NEED_GET state are kept with no rooms set.
                                if (node.getCdnState() == CataCdnType.CdnState.CDN_HAVE) {
                                    ArrayList<RoomNode> rooms = JsonResponseParser.parseRoomList(readString(data, resultKey), pathPrefix);
                                    // A null or empty list from parseRoomList drops this plate.
                                    // Only plates of type 1 or 2 in the CDN_HAVE state are dropped
                                    // this way.
                                    if (rooms != null && rooms.size() > 0) {
                                        node.setRooms(rooms);
                                    } else {
                                        // plates without rooms are skipped
                                        continue;
                                    }
                                }
                            }
                            plates.add(node);
                        }
                    }
                }
            } else {
                recode = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            recode = -1;
        }
        return recode;
    }
	
	/**
	 * Afterwards both lists are null, so anything that reads plates after release sees null.
	 */
	public void release() {
		json = null;
		if(plates != null){
			plates.clear();
		}
		plates = null;
        if(activities != null) {
            activities.clear();
        }
        activities = null;
	}


}
