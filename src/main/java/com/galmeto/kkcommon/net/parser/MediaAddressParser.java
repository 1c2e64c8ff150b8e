/*
 * Handles three reply kinds, chosen by the type given to the constructor. parse sends the input to
 * parseMob, parseSync or parseFree, and returns -1 for any other type. parseMob keeps a mob
 * string. parseSync fills a three-slot spInfo array and the stats values. parseFree edits, in
 * place, the JSONObject supplied through setExtra, setting or blanking its media address and
 * address list depending on the code. Results are read through the getters afterwards.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 获取视频服务器地址
 */
public class MediaAddressParser extends BaseParser {
    /**
     * Fixed for the life of the instance and used only to pick the parse branch.
     */
    private int type;

    final String ROOM_ID_KEY = "roomId";

    final String MEDIA_ADDRESS_KEY = "mediaAddress";//当前视频服务器地址

    final String ADDRESS_LIST_KEY = "addressList";

    public MediaAddressParser(int type) {
        this.type = type;
    }

    public void reset() {
    }

    @Override
    public int parse(String data) {
        int result = -1;
        switch (type) {
            case 17664:
                result = parseMob(data);
                break;
            case 17665:
                // A new array on each sync parse, so an array taken earlier from getSpInfo is not
                // changed by later parses.
                spInfo = new long[3];
                result = parseSync(data);
                break;
            case 17666:
                result = parseFree(data);
                break;
        }
        return result;
    }

    /**
     * Kept across calls: if a later input fails to parse, the earlier value remains and decides
     * the result.
     */
    private String mob;

    private int parseMob(String data) {
        try {
            json = new JSONObject(data);
            mob = getString("mob");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success needs non-empty text other than the literal "null"; "null" yields -1, yet getMob
        // still returns "null", since getMob maps only empty text to null.
        return TextUtils.isEmpty(mob) || mob.equals("null") ? -1 : 0;
    }

    private String spSyncUrl;

    /**
     * Slot 0 holds is3g, slot 1 spState and slot 2 spDeadline.
     */
    private long[] spInfo;

    private long statsTime;

    private long flowBytes;

    private int parseSync(String data) {
        int result = -1;
        try {
            json = new JSONObject(data);
            if (json.has("TagCode")) {
                String codeString = json.getString("TagCode");
                if (codeString != null) {
                    result = Integer.parseInt(codeString);
                }
                if (result == 0) {
                    spSyncUrl = getString("spSyncUrl ");
                    spInfo[0] = getLong2("is3g");
                    spInfo[1] = getLong2("spState");
                    // A missing spState is replaced by the trial state constant, overriding
                    // whatever getLong2 gave back.
                    if (!json.has("spState")) {
                        spInfo[1] = WirelessPlanManager.SERVER_STATE_TRIAL;
                    }
                    spInfo[2] = getLong2("spDeadline");

                    // statsTime and flowBytes change only when their keys are present; otherwise
                    // the values from an earlier parse remain.
                    if (json.has("statstime")) {
                        statsTime = getLong2("statstime");
                    }
                    if (json.has("flowbyte")) {
                        flowBytes = getLong2("flowbyte");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * parseFree reads and writes this object, so setExtra must be called with the address JSON
     * before a free reply is parsed.
     */
    private JSONObject extraJson;

    private int parseFree(String data) {
        int result = -1;
        try {
            json = new JSONObject(data);
            if (json.has("TagCode")) {
                String codeStr = json.getString("TagCode");
                if (codeStr != null) {
                    result = Integer.parseInt(codeStr);
                }
                // Starts empty and is used only by the default branch, as the replacement address
                // list.
                final JSONArray addressArray = new JSONArray();
                switch (result) {
                    case 0:
                        if (json.has("freeurl")) {
                            JSONArray freeUrlArray = json.getJSONArray("freeurl");
                            if (freeUrlArray.length() > 0) {
                                extraJson.put(MEDIA_ADDRESS_KEY, freeUrlArray.getString(0));
                            }

                            // With two or more free URLs, the existing list is edited in place:
                            // index 0 gets the first URL, and index (freeurl length - 1) gets the
                            // second. For example, ["a","b","c"] writes "a" at 0 and "b" at 2, and
                            // JSONArray.put pads with nulls if that index is past the end.
                            if (freeUrlArray.length() >= 2 && extraJson.has(ADDRESS_LIST_KEY)) {
                                JSONArray addressListArray = extraJson.getJSONArray(ADDRESS_LIST_KEY);
                                addressListArray.put(0, freeUrlArray.getString(0));
                                addressListArray.put(freeUrlArray.length() - 1, freeUrlArray.getString(1));
                            }
                        }

                        if (json.has("statstime")) {
                            statsTime = getLong2("statstime");
                        }
                        if (json.has("flowbyte")) {
                            flowBytes = getLong2("flowbyte");
                        }
                        break;
                    case 20040005:
                        // this code leaves the addresses untouched
                        break;
                    default:
                        // Any other code resets the stored purchase state to 0 and blanks the
                        // addresses.
                        UserSettings.getInstance().setUni3GNetBuyState(0);
                        extraJson.put(MEDIA_ADDRESS_KEY, ""); //置空视频地址

                        if (extraJson.has(ADDRESS_LIST_KEY)) { //置空第一项地址
                            addressArray.put(0, "");
                            JSONArray oldAddressArray = extraJson.getJSONArray(ADDRESS_LIST_KEY);
                            if (oldAddressArray.length() >= 2) {
                                // After put(0, "") the new array has length 1, so length - 1 is 0
                                // and this writes index 0 again; the replacement list holds a
                                // single "" whatever the old list length was.
                                addressArray.put(addressArray.length() - 1, "");
                            }

                            extraJson.put(ADDRESS_LIST_KEY, addressArray);
                        }
                        break;
                }
            } else {
                // A reply without TagCode reports -1 and leaves extraJson untouched.
                result = -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }


    public String getMob() {
        return TextUtils.isEmpty(mob) ? null : mob;
    }


    public String getSpSyncUrl() {
        return spSyncUrl;
    }


    public long[] getSpInfo() {
        return spInfo;
    }

    public JSONObject getExtra() {
        return extraJson;
    }

    public void setExtra(JSONObject obj) {
        extraJson = obj;
    }

    /**
     * The long field is boxed into a Long on return.
     */
    public Long getFlowBytes() {
        return flowBytes;
    }
}
