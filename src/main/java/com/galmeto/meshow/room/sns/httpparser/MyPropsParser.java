/*
 * Builds one list, propList, from a response carrying three nested JSON texts: props, cars and
 * tickets. Each section is parsed in that order and checked against its own TagCode where one is
 * read. Its entries become LuckIdInfo objects, appended only when leftTime is nonzero. The props
 * and cars sections catch their own exceptions, so a broken section is logged and the next still
 * runs. A failure in tickets reaches the outer catch. The outer TagCode is returned, or -1 when it
 * is absent, non-numeric, or an outer exception occurs.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.LuckIdInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的道具、座驾、门票列表解析
 */
public class MyPropsParser extends BaseParser {

    /**
     * parse only appends to this list; clearProps empties it between uses.
     */
    public ArrayList<LuckIdInfo> propList;
    private final String logTag = "MyPropsParser";

    public MyPropsParser() {
        propList = new ArrayList<LuckIdInfo>();
    }

    @Override
    public int parse(String jsonStr) {
        int result = -1;
        try {
            json = new JSONObject(jsonStr);

            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                result = code != null ? Integer.parseInt(code) : -1;

                if (result == 0) {
                    // prop
                    String propsStr = getString("props");
                    if (propsStr != null && !TextUtils.isEmpty(propsStr)) {
                        try {
                            JSONObject propsJson = new JSONObject(propsStr);
                            // A props text without TagCode counts as -1 and is skipped with a log
                            // entry, as is any code other than 0.
                            int propsRc = propsJson.has("TagCode") ? Integer.parseInt(propsJson.getString("TagCode")) : -1;
                            if (propsRc == 0) {
                                if (propsJson.has("userPropList")) {
                                    String userPropListStr = propsJson.getString("userPropList");
                                    JSONArray array = new JSONArray(userPropListStr);
                                    JSONObject propObj;
                                    int len = array.length();
                                    LuckIdInfo idInfo;
                                    for (int i = 0; i < len; i++) {
                                        propObj = (JSONObject) array.get(i);
                                        // The constructor argument differs per section: 1 here, 5
                                        // for cars and 7 for tickets.
                                        idInfo = new LuckIdInfo(1);
                                        idInfo.id = propObj.optLong("propId");
                                        // The long id is narrowed to int, keeping its low 32 bits,
                                        // so an id of 4294967297 becomes propId 1.
                                        idInfo.propId = (int) idInfo.id;
                                        if (propObj.has("propName"))
                                            idInfo.name = propObj.getString("propName");
                                        if (propObj.has("propFileName"))
                                            idInfo.fileName = idInfo.imageUrl = propObj.getString("propFileName");
                                        if (propObj.has("leftTime"))
                                            idInfo.leftTime = propObj.getLong("leftTime");
                                        // Entries whose leftTime is 0 are not added. When leftTime
                                        // is absent, the value set by the LuckIdInfo constructor
                                        // decides.
                                        if (idInfo.leftTime != 0L)
                                            propList.add(idInfo);
                                    }
                                } else
                                    LogUtils2.error(logTag, "no value userPropList");
                            } else {
                                LogUtils2.error(logTag, "propsRc = -1");
                            }
                        } catch (Exception e) {
                            LogUtils2.error(logTag,"get props failed");
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils2.error(logTag,"propsStr null");
                    }

                    // car
                    String carsStr = getString("cars");
                    if (carsStr != null) {
                        try {
                            JSONObject carJson = new JSONObject(carsStr);
                            int carRc = carJson.has("TagCode") ? Integer.parseInt(carJson.getString("TagCode")) : -1;
                            if (carRc == 0) {
                                // The top-level ucId marks the car in use; it defaults to 0 when
                                // absent.
                                long curUcId = carJson.has("ucId") ? carJson.getLong("ucId") : 0L;
                                if (carJson.has("CarList")) {
                                    String carListStr = carJson.getString("CarList");
                                    JSONArray array = new JSONArray(carListStr);
                                    JSONObject carObj;
                                    int len = array.length();
                                    LuckIdInfo idInfo;
                                    for (int i = 0; i < len; i++) {
                                        carObj = (JSONObject) array.get(i);
                                        idInfo = new LuckIdInfo(5);
                                        if (carObj.has("name")) {
                                            idInfo.name = carObj.getString("name");
                                        }
                                        if (carObj.has("photo")) {
                                            idInfo.fileName = idInfo.imageUrl = carObj.getString("photo");
                                        }

                                        if (carObj.has("nowPrice"))
                                            idInfo.price = carObj.optInt("nowPrice");

                                        if (carObj.has("leftTime")) {
                                            idInfo.leftTime = carObj.getLong("leftTime");
                                        }

                                        idInfo.carId = carObj.optLong("carId");
                                        // Same narrowing as for props: carId's low 32 bits become
                                        // propId.
                                        idInfo.propId = (int) idInfo.carId;
                                        // useState becomes 1 for the car whose ucId matches the
                                        // top-level ucId and 2 for the rest. With top-level ucId
                                        // 12, a car with ucId 12 gets 1 and one with 15 gets 2. A
                                        // car lacking ucId keeps its constructor value, and with
                                        // no top-level ucId, a car whose ucId is 0 matches.
                                        if (carObj.has("ucId")) {
                                            idInfo.ucId = carObj.getLong("ucId");
                                            if (curUcId == carObj.getLong("ucId")) {
                                                idInfo.useState = 1;
                                            } else {
                                                idInfo.useState = 2;
                                            }
                                        }
                                        // optBoolean gives false when canRenew is absent or can't
                                        // be read as a boolean.
                                        idInfo.renewable = carObj.optBoolean("canRenew");

                                        if (idInfo.leftTime != 0L)
                                            propList.add(idInfo);
                                    }
                                } else
                                    LogUtils2.error(logTag,"no value CarList");
                            } else
                                LogUtils2.error(logTag, "carRc = " + carRc);
                        } catch (Exception e) {
                            // A car failure is only printed. Cars appended before it stay, and the
                            // tickets section still runs.
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils2.error(logTag,"no value cars");
                    }

                    // ticket
                    String ticketsStr = getString("tickets");
                    // This section has no inner try, so a malformed tickets text throws to the
                    // outer catch. That returns -1 while propList keeps everything added so far.
                    if (!TextUtils.isEmpty(ticketsStr)) {
                        JSONObject jsonObj = new JSONObject(ticketsStr);
                        if (jsonObj.has("ticketList")) {
                            String ticketListStr = jsonObj.getString("ticketList");
                            JSONArray array = new JSONArray(ticketListStr);
                            int arrayLen = array.length();
                            JSONObject ticketObj;
                            LuckIdInfo idInfo;
                            for (int i = 0; i < arrayLen; i++) {
                                ticketObj = (JSONObject) array.get(i);
                                idInfo = new LuckIdInfo(7);
                                if (ticketObj.has("ticketId")) {
                                    // ticketId and propId both take the ticket's id.
                                    idInfo.ticketId = idInfo.propId = ticketObj.getInt("ticketId");
                                }
                                if (ticketObj.has("icon")) {
                                    idInfo.fileName = idInfo.imageUrl = ticketObj.getString("icon");
                                }
                                if (ticketObj.has("price")) {
                                    idInfo.price = ticketObj.getInt("price");
                                }
                                if (ticketObj.has("startTime")) {
                                    idInfo.startTime = ticketObj.getLong("startTime");
                                }
                                if (ticketObj.has("endTime")) {
                                    // leftTime is endTime minus the device clock's
                                    // currentTimeMillis, floored at 0. An endTime 60000 ahead
                                    // gives leftTime 60000; an endTime already past gives 0, so
                                    // the ticket is not added below.
                                    idInfo.leftTime = Math.max(ticketObj.getLong("endTime") - System.currentTimeMillis(), 0);
                                }
                                if (ticketObj.has("endTime")) {
                                    idInfo.endTime = ticketObj.getLong("endTime");
                                }

                                // A ticket without endTime is kept or dropped by the constructor's
                                // leftTime alone.
                                if (idInfo.leftTime != 0L)
                                    propList.add(idInfo);

                            }
                        } else
                            LogUtils2.verbose(logTag, "no ticketListJa");

                    } else
                        LogUtils2.verbose(logTag, "no value ticketsStr");

                    if (propList != null)
                        LogUtils2.verbose(logTag, "get props size=>" + propList.size());
                    else
                        LogUtils2.error(logTag, "something is wrong and propList null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Empties the same list object in place, so references held elsewhere see it empty, and drops
     * json.
     */
    public void clearProps() {
        propList.clear();
        json = null;
    }
}
