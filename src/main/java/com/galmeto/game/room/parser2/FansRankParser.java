/*
 * Builds a list of fan RoomMembers from a "fansList" value that holds a JSON array. For each
 * element it reads an optional special-id block, optional nested user info, then the top-level
 * user id, consumption total and identity, and it drops entries whose user id is not above 0. Any
 * exception stops the loop and keeps the members added so far. The public rank field is set to -1
 * at the start of parse and again in the catch.
 */
package com.galmeto.game.room.parser2;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.LevelParser;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansRankParser extends MessageTagParser {

    private final String fansListKey = "fansList";
    private final String userInfoKey = "userInfo";
    /**
     * parse never clears this list, so parsing twice appends the second result to the first.
     */
    private ArrayList<RoomMember> fans = new ArrayList<RoomMember>();
    public int rank;

    public FansRankParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public ArrayList<RoomMember> getFans() {
        return fans;
    }

    public void parse() {
        rank = -1;
        try {
            if (this.json.has(fansListKey)) {
                // The value is read as text and parsed again into an array; an empty array adds
                // nothing.
                String fansListStr = this.json.getString(fansListKey);
                LogUtils2.error("RoomRankParser", "RoomRankParser  ====  listString = " + fansListStr);

                JSONArray array = new JSONArray(fansListStr);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.get(i);
                        RoomMember mem = new RoomMember();
                        // "validId" takes priority: when it is present, a top-level "luckyId" is
                        // ignored, even if the validId string is empty.
                        if (obj.has("validId")) {
                            String loveStr = obj.getString("validId");
                            if (!TextUtils.isEmpty(loveStr)) {
                                // validId is a JSON object held as a string; each of its keys is
                                // copied only when present.
                                JSONObject loveObj = new JSONObject(loveStr);
                                if (loveObj.has("id")) {
                                    mem.setLuckyId(loveObj.getInt("id"));
                                }
                                if (loveObj.has("idType")) {
                                    mem.setIdType(loveObj.getInt("idType"));
                                }
                                if (loveObj.has("newIdType")) {
                                    mem.setNewIdType(loveObj.getInt("newIdType"));
                                }
                                if (loveObj.has("isLight")) {
                                    mem.setIsLight(loveObj.getInt("isLight"));
                                }
                                if (loveObj.has("backIcon")) {
                                    mem.backIcon = loveObj.getString("backIcon");
                                }
                                if (loveObj.has("iconType")) {
                                    mem.iconType = loveObj.getInt("iconType");
                                }
                            }
                        } else if (obj.has("luckyId")) {
                            mem.setLuckyId(obj.getInt("luckyId"));
                        }

                        if (obj.has(userInfoKey)) {
                            String userInfoStr = obj.getString(userInfoKey);
                            // userInfo is JSON held as a string; "city" is read with getInt, so a
                            // missing city throws and ends the whole parse, while the counts and
                            // totals use opt reads that default to 0.
                            JSONObject userInfoObj = new JSONObject(userInfoStr);

                            mem.setCity(userInfoObj.getInt("city"));
                            mem.setFollowCount(userInfoObj.optInt("followCount"));
                            mem.setFansCount(userInfoObj.optInt("fansCount"));
                            mem.setEarnTotal(userInfoObj.optLong("earnTotal"));
                            mem.setConsumeTotal(userInfoObj.optLong("consumeTotal"));

                            if (userInfoObj.has("portrait_path_128")) {
                                mem.setPortrait(userInfoObj.getString("portrait_path_128"));
                            }
                            if (userInfoObj.has("nickname")) {
                                mem.setNickname(userInfoObj.getString("nickname"));
                            }
                            if (userInfoObj.has("richLevel")) {
                                mem.setRichLevel(userInfoObj.getInt("richLevel"));
                            }
                            if (userInfoObj.has("gender")) {
                                mem.setGender(userInfoObj.getInt("gender"));
                            } else {
                                // A missing gender falls back to 1.
                                mem.setGender(1);
                            }

                            if (userInfoObj.has("bLevel")) {
                                String bLevelStr = userInfoObj.getString("bLevel");
                                if (!TextUtils.isEmpty(bLevelStr)) {
                                    LevelParser levelParser = new LevelParser();
                                    levelParser.parse(bLevelStr);
                                    mem.setLevelInfo(levelParser.getLevelInfo());
                                }
                            }
                        }


                        if (obj.has("userId")) {
                            mem.setUserId(obj.getLong("userId"));
                        }

                        // A top-level "totalConsume" is read after userInfo, so when both exist it
                        // overwrites the consumeTotal taken from userInfo.
                        if (obj.has("totalConsume")) {
                            mem.setConsumeTotal(obj.getLong("totalConsume"));
                        }

                        if (obj.has("identity")) {
                            mem.identity = obj.getInt("identity");
                        }

                        // Only members whose user id is above 0 are kept; an entry without a
                        // positive "userId" is built and then thrown away.
                        if (mem.getUserId() > 0) {
                            fans.add(mem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Members added before the failing entry remain in fans.
            e.printStackTrace();
            rank = -1;
        }
    }
}
