/*
 * Reads one page of room members: the user and guest totals, the page's start and end index, and a
 * "userList" JSON array whose entries become RoomMembers in array order. parse reads the counts
 * and hands the list text to parseMembers; release then drops the JSON and the list. Most fields
 * are copied only when their key is present, and opt reads give 0 or an empty string when absent.
 */
package com.galmeto.game.room.parser2;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.net.parser.LevelParser;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListParser extends MessageTagParser {
    private final String TAG = "RoomMemListParser";
    private int userCount;
    private int guestCount;
    private int startIndex;
    private int endIndex;
    private ArrayList<RoomMember> members = new ArrayList<RoomMember>();

    public MemberListParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getUserCount() {
        return userCount;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public ArrayList<RoomMember> getMembers() {
        return members;
    }

    public void parse() {
        userCount = readInt("userCount");
        guestCount = readInt("guestCount");
        startIndex = readInt("startIndex");
        endIndex = readInt("endIndex");
        // Only a null result skips parseMembers; an empty string reaches new JSONArray, which
        // throws, and the catch there leaves members empty.
        String userListStr = readString("userList");
        LogUtils2.error(TAG,
                "mMemberTotal :" + userCount + " mGuestCount : " + guestCount + " start : " + startIndex + " end : " + endIndex + " userListStr : " + userListStr);

        if (userListStr != null) {
            parseMembers(userListStr);
        } else {
            LogUtils2.error(TAG, "userListStr=null");
        }
    }

    private void parseMembers(String userListStr) {
        try {
            // A JSONException stops the loop; members added before the failing entry are kept.
            JSONArray array = new JSONArray(userListStr);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                RoomMember mem = new RoomMember();
                JSONObject obj = (JSONObject) array.get(i);
                mem.setCity(obj.optInt("city"));
                mem.setFollowCount(obj.optInt("followCount"));//关注
                mem.setFansCount(obj.optInt("fansCount"));
                mem.setEarnTotal(obj.optLong("earnTotal"));
                mem.setConsumeTotal(obj.optLong("consumeTotal"));
                mem.setCityName(obj.optString("cityName"));//地区
                if (obj.has("userId")) {
                    mem.setUserId(obj.getInt("userId"));
                    // the member's id is its balance too, which RoomMember.equals and the member lists read
                    mem.setBalance(mem.getUserId());
                }

                if (obj.has("nickname")) {
                    mem.setNickname(obj.getString("nickname"));
                }

                if (obj.has("portrait_path_128")) {
                    mem.setPortrait(obj.getString("portrait_path_128"));
                }

                if (obj.has("gender")) {
                    mem.setGender(obj.getInt("gender"));
                } else {
                    // A missing gender falls back to 1.
                    mem.setGender(1);
                }
                if (obj.has("actorLevel")) {
                    mem.actorLevel = obj.getInt("actorLevel");
                }
                if (obj.has("richLevel")) {
                    mem.setRichLevel(obj.getInt("richLevel"));
                }

                if (obj.has("isMys")) {
                    int isMys = obj.getInt("isMys");
                    // Only the exact value 1 counts as true.
                    mem.setMys(isMys == 1);
                }

                if (obj.has("platform")) {
                    int platform = obj.getInt("platform");
                    mem.platform = platform;
                }

                if (obj.has("actorTag")) {
                    mem.setActorTag(obj.getInt("actorTag"));
                }

                // propList is a JSON array held as a string, and only the value 100001 becomes
                // vipId: [5, 100001] sets vipId to 100001, while an array without it leaves vipId
                // unchanged.
                if (obj.has("propList")) {
                    String idsStr = obj.getString("propList");
                    JSONArray ids = new JSONArray(idsStr);
                    int idLen = ids.length();
                    LogUtils2.verbose(TAG, "idsStr:" + idsStr);
                    for (int idx = 0; idx < idLen; ++idx) {
                        int id = (int) ids.get(idx);
                        LogUtils2.info(TAG, "idx:" + idx + ",id=" + id);
                        LogUtils2.info(TAG, "mem.vipId:" + mem.getVipId());
                        switch (id) {
                            case 100001:
                                mem.setVipId(id);
                                break;
                            default:
                                break;
                        }
                    }
                }

                // Medals from "userMedal" and "userMedalList" are merged: when both exist the
                // second list is appended to the first, and when neither exists setMedals is not
                // called.
                ArrayList<UserMedal> medals = null;
                if (obj.has("userMedal")) {
                    String medalStr = obj.getString("userMedal");
                    if (medalStr != null)
                        medals = JsonResponseParser.parseMedals(medalStr);
                }

                if (obj.has("userMedalList")) {
                    String medalStr = obj.getString("userMedalList");
                    if (medals == null)
                        medals = JsonResponseParser.parseMedals(medalStr);
                    else
                        medals.addAll(JsonResponseParser.parseMedals(medalStr));
                }

                if (medals != null) {
                    mem.setMedals(medals);
                }

                if (obj.has("identity")) {
                    mem.identity = obj.getInt("identity");
                }

                // validId is a JSON object held as a string; an empty string is skipped, and each
                // of its keys is copied only when present.
                if (obj.has("validId")) {
                    String loveIdStr = obj.getString("validId");
                    if (!TextUtils.isEmpty(loveIdStr)) {
                        JSONObject loveIdJson = new JSONObject(loveIdStr);
                        if (loveIdJson.has("id")) {
                            mem.luckyId = loveIdJson.getInt("id");
                        }
                        if (loveIdJson.has("idType")) {
                            mem.idType = loveIdJson.getInt("idType");
                        }
                        if (loveIdJson.has("isLight")) {
                            mem.isLight = loveIdJson.getInt("isLight");
                        }
                        if (loveIdJson.has("newIdType")) {
                            mem.newIdType = loveIdJson.getInt("newIdType");
                        }
                        if (loveIdJson.has("backIcon")) {
                            mem.backIcon = loveIdJson.getString("backIcon");
                        }
                        if (loveIdJson.has("iconType")) {
                            mem.iconType = loveIdJson.getInt("iconType");
                        }
                    }
                }

                // onLive records only whether the key exists, so "onLive": 0 still gives true.
                mem.onLive = obj.has("onLive");

                LogUtils2.info(TAG, "get mem->" + mem);

                if (obj.has("bLevel")) {
                    String bLevelStr = obj.getString("bLevel");
                    if (!TextUtils.isEmpty(bLevelStr)) {
                        LevelParser levelParser = new LevelParser();
                        levelParser.parse(bLevelStr);
                        mem.setLevelInfo(levelParser.getLevelInfo());
                    }
                }

                // Every entry is added; there is no filter on a missing or zero user id here.
                members.add(mem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list before dropping it, so a caller still holding the list from getMembers sees
     * it emptied; afterwards getMembers returns null, and parse needs a new parser because members
     * is null.
     */
    public void release() {
        json = null;
        // Only userCount is reset; guestCount and the start and end index keep their values.
        userCount = 0;

        if (members != null) {
            members.clear();
        }
        members = null;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
