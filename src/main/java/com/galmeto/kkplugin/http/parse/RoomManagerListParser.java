/*
 * Turns a paged room-manager response into a list of RoomMember objects. When TagCode is present,
 * a new list replaces the old one. When the code is 0, each roomList entry is mapped field by
 * field, nested text for propList, medals, validId and bLevel is parsed along the way, and
 * pageTotal is stored.
 */
package com.galmeto.kkplugin.http.parse;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.net.parser.LevelParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomManagerListParser extends BaseParser {

	private final String parserTag = "RoomManagerListParser";

	private final String roomListKey = "roomList";
	private final String pageTotalKey = "pageTotal";

	private ArrayList<RoomMember> rooms;
	private int pageTotal;

	public RoomManagerListParser() {
	}

	public ArrayList<RoomMember> getRooms() {
		return rooms;
	}

	@Override
	public int parse(String jsonStr) {
		int ret = -1;

		try {
			json = new JSONObject(jsonStr);
			String tmp;
			if (json.has("TagCode")) {
				// The list is created before the code is checked, so a nonzero TagCode still
				// leaves getRooms an empty list. A response with no TagCode keeps the previous
				// list, or null before any parse.
				rooms = new ArrayList<RoomMember>();
				tmp = json.getString("TagCode");
				if (tmp != null)
					ret = Integer.parseInt(tmp);
				else
					ret = -1;

				if (ret == 0) {
					RoomMember mem;

					if (json.has(roomListKey)) {
						tmp = json.getString(roomListKey);

						JSONArray arr = new JSONArray(tmp);
						int len = arr.length();
						JSONObject j;
						if (len > 0) {
							for (int i = 0; i < len; i++) {
								mem = new RoomMember();
								j = (JSONObject) arr.get(i);
								// optInt and optLong give 0 and optString gives an empty string
								// when the key is missing. The has-guarded get calls below instead
								// throw on a value of the wrong type.
								mem.setCity(j.optInt("city"));
								mem.setFollowCount(j.optInt("followCount"));
								mem.setFansCount(j.optInt("fansCount"));
								mem.setEarnTotal(j.optLong("earnTotal"));
								mem.setConsumeTotal(j.optLong("consumeTotal"));
								mem.setCityName(j.optString("cityName"));
								if (j.has("userId"))
									mem.setUserId(j.getInt("userId"));
								if (j.has("nickname"))
									mem.setNickname(j.getString("nickname"));
								if (j.has("portrait_path_128"))
									mem.setPortraitPath(j
											.getString("portrait_path_128"));
								if (j.has("gender"))
									mem.setGender(j.getInt("gender"));
								else
									mem.setGender(0x01);
								if (j.has("actorLevel"))
									mem.actorLevel = j.getInt("actorLevel");
								if (j.has("richLevel"))
									mem.setRichLevel(j.getInt("richLevel"));
								if (j.has("isMys"))
									mem.setMys(j.getInt("isMys") == 1);
								if (j.has("platform"))
									mem.platform = j.getInt("platform");

								if (j.has("actorTag"))
									mem.setActorTag(j.getInt("actorTag"));

								if (j.has("propList")) {
									tmp = j.getString("propList");
									JSONArray ids = new JSONArray(tmp);
									int size = ids.length();
									int id;
									LogUtils2.verbose(parserTag, "idsStr:" + tmp);
									for (int idx = 0; idx < size; idx++) {
										// Each propList element must be an Integer; any other type
										// throws ClassCastException, which fails the whole parse.
										id = (Integer) ids.get(idx);
										LogUtils2.info(parserTag, "idx:" + idx
												+ ",id=" + id);
										LogUtils2
												.info(parserTag, "mem.vipId:" + mem.getVipId());
										// Only the id 100001 is kept, as the vipId; every other id
										// is ignored.
										switch (id) {
										case 100001:
											mem.setVipId(id);
											break;
										default:
											break;
										}

									}

								}

								// Medals from userMedal and userMedalList are merged into one
								// list, userMedal first. If neither key is present, setMedals is
								// not called.
								ArrayList<UserMedal> medals = null;

								if (j.has("userMedal")) {
									String medalStr = j.getString("userMedal");
									if (medalStr != null)
										medals = JsonResponseParser
												.parseMedals(medalStr);
								}

								if (j.has("userMedalList")) {
									String medalListStr = j
											.getString("userMedalList");
									if (medals == null)
										medals = JsonResponseParser
												.parseMedals(medalListStr);
									else
										medals.addAll(JsonResponseParser
												.parseMedals(medalListStr));
								}

								if (medals != null)
									mem.setMedals(medals);
								
								if (j.has("identity")) {
									mem.identity = j.getInt("identity");
								}
								// validId holds a JSON object as text. An empty string skips it,
								// and each sub-key is read only when present.
								if (j.has("validId")) {
									String mValidIdStr = j.getString("validId");
									if (!TextUtils.isEmpty(mValidIdStr)) {
										JSONObject validJson = new JSONObject(mValidIdStr);
										if (validJson.has("id")) {
											mem.validId = validJson.getInt("id");
										}
										if (validJson.has("idType")) {
											mem.validIdType = validJson.getInt("idType");
										}
										if (validJson.has("isLight")) {
											mem.isLight = validJson.getInt("isLight");// 1亮，0不亮
										}
										if (validJson.has("newIdType")) {
											mem.newIdType = validJson.getInt("newIdType");// 是否新靓号,1
											// 是
										}
										if (validJson.has("backIcon")) {
											mem.backIcon = validJson.getString("backIcon");// 背景图片相对路径
										}
										if (validJson.has("iconType")) {
											mem.iconType = validJson.getInt("iconType");// 1：时间，2：顺
										}
									}
								}
								// Set from the mere presence of onLive, whatever its value.
								mem.isMuted = j.has("onLive");

								LogUtils2.info(parserTag, "get mem->" + mem);

								// The bLevel text goes through a separate LevelParser, whose level
								// info is attached to the member.
								if (j.has("bLevel")){
									tmp = j.getString("bLevel");
									if (!TextUtils.isEmpty(tmp)) {
										LevelParser levelParser = new LevelParser();
										levelParser.parse(tmp);
										mem.setLevelInfo(levelParser.getLevelInfo());
									}
								}
								
								rooms.add(mem);
							}
						}
					}

					// pageTotal is read only for a zero code and only when present; otherwise it
					// keeps its earlier value.
					if (json.has(pageTotalKey)) {
						pageTotal = json.getInt(pageTotalKey);
					}

				}
			}

		} catch (Exception e) {
			// Any failure returns -1, but rooms keeps the members added before the error.
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}
}
