/*
 * Turns server responses into app objects. parseStream reads a whole stream into one string and
 * passes it to a BaseParser's parse. The static list methods each walk a JSON array and build
 * GiftRecord, RoomNode, PhotoItem or UserMedal items. Image paths are joined to a caller-given
 * prefix through resolveUrl. Nested validId, bLevel and icon values are parsed again from their
 * text, and bLevel is handed to LevelParser. Parse errors are caught and printed, so each list
 * method returns a list, which may be shorter than the array.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.GiftRecord;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonResponseParser {

	/**
	 * 把网络返回的内容交给rslt解析
	 */
	public static int parseStream(InputStream stream, BaseParser rslt) {
		// A missing stream or parser gives -1 without reading anything.
		if (stream == null || rslt == null) {
			return -1;
		}
		int rtnValue = -1;

		// json stays null when reading throws, which leads to the 91 branch below, so read errors
		// and empty bodies return the same code.
		String json = null;
		try {
			json = readStream(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs the whole body, or the text null when reading failed, before any parsing.
		LogUtils2.info("HtmlParser", "json->" + json);

		if (json == null || "".equals(json)) {
			rtnValue = 91;
		} else {
			// Otherwise the parser's own code is returned unchanged; BalanceParser, for example,
			// gives 0 for a TagCode of 0 and -1 when TagCode is missing.
			rtnValue = rslt.parse(json);
		}

		return rtnValue;
	}

	public static String resolveUrl(String prefix, String url) {
		return url.startsWith("http://") ? url : prefix + url;
	}

	private static String readStream(InputStream stream) throws Exception {
		StringBuffer str = null;
		// The reader uses the platform default charset, and readLine drops line breaks, so a body
		// of several lines is joined into one string with nothing between the lines.
		BufferedReader br = new BufferedReader(new InputStreamReader(stream));
		String line = null;
		str = new StringBuffer();
		while ((line = br.readLine()) != null) {
			str.append(line);
		}
		return str.toString();
	}

    /**送礼用户列表**/
    public static ArrayList<GiftRecord> parseRoomDetails(String str, String png_path) {
        // Collects one GiftRecord per non-null array entry, each filled only from the keys present
        // in that entry.
        ArrayList<GiftRecord> roomlist = new ArrayList<GiftRecord>();
        try {
            // A null prefix becomes empty, so resolveUrl does not concatenate the text null in
            // front of each path.
            if (png_path == null) {
                png_path = "";
            }
            // A string that is not a JSON array throws here, and the method returns the empty
            // list.
            JSONArray array = new JSONArray(str);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                // JSON null entries come back from get as an object whose text is "null", so this
                // test skips them; any other non-object entry fails the cast and ends the loop.
                if (array.get(i) != null && !array.get(i).toString().equals("null")) {
                    JSONObject obj = (JSONObject) array.get(i);
                    GiftRecord room = new GiftRecord();
                    if (obj.has("userId")) {
                        // The same userId fills both roomId and userId; without the key both keep
                        // their initial values.
                        room.roomId = obj.getLong("userId");
                        room.userId = obj.getLong("userId");
                    }
                    if (obj.has("validId")) {
                        // validId is taken as text and parsed again as an object; an empty value
                        // leaves every luck field untouched.
                        String validIdJson = obj.getString("validId");
                        if (!TextUtils.isEmpty(validIdJson)) {
                            JSONObject validIdObj = new JSONObject(validIdJson);
                            if (validIdObj.has("id")) {
                                room.luckId = validIdObj.getInt("id");
                            }
                            if (validIdObj.has("idType")) {
                                room.luckIdType = validIdObj.getInt("idType");
                            }
                            if (validIdObj.has("newIdType")) {
                                room.luckNewIdType = validIdObj.getInt("newIdType");
                            }
                            if (validIdObj.has("isLight")) {
                                room.luckIdIsLight = validIdObj.getInt("isLight");
                            }
                            if (validIdObj.has("backIcon")) {
                                room.remark = validIdObj.getString("backIcon");
                            }
                            if (validIdObj.has("iconType")) {
                                // optInt with 0 as fallback means a non-numeric iconType gives 0
                                // instead of throwing, unlike the getInt reads around it.
                                room.rank = validIdObj.optInt("iconType", 0);
                            }
                        }
                    }
                    if (obj.has("actorLevel")) {
                        room.actorLevel = obj.getInt("actorLevel");
                    }
                    // The 128 portrait wins; the 256 one is used only when 128 is absent, and each
                    // goes through the prefix the same way.
                    if (obj.has("portrait_path_128")) {
                        room.avatar = resolveUrl(png_path, obj.getString("portrait_path_128"));
                    } else if (obj.has("portrait_path_256")) {
                        room.avatar = resolveUrl(png_path, obj.getString("portrait_path_256"));
                    }
                    if (obj.has("roomSource")) {
                        room.roomSource = obj.getInt("roomSource");
                    }
                    if (obj.has("onlineCount")) {
                        room.curMembers = obj.getInt("onlineCount");
                    }

                    // Poster paths take priority over portrait paths for both the 1280 and the 272
                    // thumbnail.
                    if (obj.has("poster_path_1280")) {
                        room.roomThumbBig = resolveUrl(png_path, obj.getString("poster_path_1280"));
                    } else if (obj.has("portrait_path_1280")) {
                        room.roomThumbBig = resolveUrl(png_path, obj.getString("portrait_path_1280"));
                    }
                    if (obj.has("poster_path_272")) {
                        room.roomThumbSmall = resolveUrl(png_path, obj.getString("poster_path_272"));
                    } else if (obj.has("portrait_path_272")) {
                        room.roomThumbSmall = resolveUrl(png_path, obj.getString("portrait_path_272"));
                    }
                    if (obj.has("max")) {
                        room.maxMembers = obj.getInt("max");
                    }
                    if (obj.has("playtime")) {
                        room.playTime = obj.getLong("playtime");
                    }
                    if (obj.has("richLevel")) {
                        room.richLevel = obj.getInt("richLevel");
                    }
                    if (obj.has("nickname")) {
                        room.roomName = obj.getString("nickname").trim();
                    }
                    if (obj.has("city")) {
                        room.cityName = obj.getString("city").trim();
                    }
                    // roomGender wins; otherwise gender is used, and -1 results when gender is
                    // absent or not a number.
                    if (obj.has("roomGender")) {
                        room.sex = obj.getInt("roomGender");
                    } else {
                        room.sex = obj.optInt("gender", -1);
                    }
                    if (obj.has("contribution")) {
                        room.contribution = obj.getLong("contribution");
                    }
                    if (obj.has("livestarttime")) {
                        room.liveStartTime = obj.getLong("livestarttime");
                    }
                    if (obj.has("liveendtime")) {
                        room.liveEndTime = obj.getLong("liveendtime");
                    }
                    if (obj.has("signature")) {
                        room.signature = obj.getString("signature");
                    }
                    // sortOrder becomes 1 when liveType is present and 0 otherwise, but actorTag
                    // further down overwrites it, so that read must stay after this block.
                    if (obj.has("liveType")) {
                        room.playState = obj.getInt("liveType");
                        room.sortOrder = 1;
                    } else {
                        room.sortOrder = 0;
                    }
                    if (obj.has("isRookie")) {
                        room.isNewBeauty = obj.getInt("isRookie");
                    }
                    if (obj.has("isWeekly")) {
                        room.isWeekStar = obj.getInt("isWeekly");
                    }
                    if (obj.has("sideLabelContent")) {
                        room.region = obj.getString("sideLabelContent");
                    }
                    if (obj.has("roomMode")) {
                        room.roomMode = obj.getInt("roomMode");
                    }
                    if (obj.has("icon")) {
                        room.roomIcon = obj.getInt("icon");
                    }
                    if (obj.has("amount")) {
                        room.amount = obj.getLong("amount");
                    }
                    // The 48 portrait goes through the same prefix handling but into its own
                    // field, separate from avatar.
                    if (obj.has("portrait_path_48")) {
                        room.avator48 = resolveUrl(png_path, obj.getString("portrait_path_48"));
                    }
                    if (obj.has("roomTheme")) {
                        room.roomTheme = obj.getString("roomTheme");
                    }
                    // screenType falls back to 1 when absent, unlike most fields here, which are
                    // left untouched when their key is missing.
                    room.streamType = obj.optInt("screenType", 1);
                    if (obj.has("bLevel")) {
                        // bLevel text goes through LevelParser; if it is not valid JSON the
                        // parser's node is null, so linkedRoom becomes null.
                        String bLevelJson = obj.getString("bLevel");
                        if (!TextUtils.isEmpty(bLevelJson)) {
                            LevelParser levelParser = new LevelParser();
                            // The return code is not checked; a null from getLevelInfo is what
                            // signals a failed parse.
                            levelParser.parse(bLevelJson);
                            room.linkedRoom = levelParser.getLevelInfo();
                        }
                    }

                    if(obj.has("isOpenGuardCar")){
                        // getBoolean accepts a boolean or the text true or false; any other value
                        // throws and ends the list at this entry.
                        room.isFollowed = obj.getBoolean("isOpenGuardCar");
                    }
                    if (obj.has("actorTag")) {
                        room.sortOrder = obj.getInt("actorTag");
                    }
                    if (obj.has("giftCount")) {
                        room.giftId = obj.getLong("giftCount");
                    }
                    LogUtils2.info("HtmlParser", "roomlist add->" + room);
                    roomlist.add(room);
                }
            }
        } catch (Exception e) {
            // Any failure ends the whole loop, so the returned list holds the entries built before
            // the failing one, and the failing entry is not added.
            e.printStackTrace();
        }
        return roomlist;
    }
	
	
	/**房间列表**/
	public static ArrayList<RoomNode> parseRoomList(String str, String png_path) {
		// Builds RoomNode items with the same key-to-field mapping, null skipping and fallbacks as
		// parseRoomDetails, minus giftCount.
		ArrayList<RoomNode> roomlist = new ArrayList<RoomNode>();
		try {
			if(png_path == null) {
				png_path = "";
			}
            JSONArray array = new JSONArray(str);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                if (array.get(i) != null && !array.get(i).toString().equals("null")) {
                    JSONObject obj = (JSONObject) array.get(i);
                	RoomNode room = new RoomNode();
                    if (obj.has("userId")) {
                        room.roomId = obj.getLong("userId");
                        room.userId = obj.getLong("userId");
                    }
                    if (obj.has("validId")) {
                        String validIdJson = obj.getString("validId");
                        if (!TextUtils.isEmpty(validIdJson)) {
                            JSONObject validIdObj = new JSONObject(validIdJson);
                            if (validIdObj.has("id")) {
                                room.luckId = validIdObj.getInt("id");

                            }
                            if (validIdObj.has("idType")) {
                                room.luckIdType = validIdObj.getInt("idType");

                            }
                            if (validIdObj.has("newIdType")) {
                                room.luckNewIdType = validIdObj.getInt("newIdType");

                            }
                            if (validIdObj.has("isLight")) {
                                room.luckIdIsLight = validIdObj.getInt("isLight");

                            }
                            if(validIdObj.has("backIcon")){
                                room.remark = validIdObj.getString("backIcon");

                            }
                            if (validIdObj.has("iconType")) {
                                room.rank = validIdObj.optInt("iconType", 0);
                            }
                        }
                    }
                    if (obj.has("actorLevel")) {
                    	room.actorLevel = obj.getInt("actorLevel");
                    }
                    if (obj.has("portrait_path_128")) {
                        room.avatar = resolveUrl(png_path, obj.getString("portrait_path_128"));
                    } else if (obj.has("portrait_path_256")) {
                        room.avatar = resolveUrl(png_path, obj.getString("portrait_path_256"));
                    }
                    if (obj.has("roomSource")) {
                    	room.roomSource = obj.getInt("roomSource");
                    }
                    if (obj.has("onlineCount")) {
                    	room.curMembers = obj.getInt("onlineCount");
                    }
                    
                    if (obj.has("poster_path_1280")) {
                        room.roomThumbBig = resolveUrl(png_path, obj.getString("poster_path_1280"));
                    } else if (obj.has("portrait_path_1280")) {
                        room.roomThumbBig = resolveUrl(png_path, obj.getString("portrait_path_1280"));
                    }
                    if (obj.has("poster_path_272")) {
                        room.roomThumbSmall = resolveUrl(png_path, obj.getString("poster_path_272"));
                    } else if (obj.has("portrait_path_272")) {
                        room.roomThumbSmall = resolveUrl(png_path, obj.getString("portrait_path_272"));
                    }
                    
                    if (obj.has("max")) {
                    	room.maxMembers = obj.getInt("max");
                    }
                    if (obj.has("playtime")) {
                    	room.playTime = obj.getLong("playtime");
                    }
                    if (obj.has("richLevel")) {
                    	room.richLevel = obj.getInt("richLevel");
                    }
                    if (obj.has("nickname")) {
                    	room.roomName = obj.getString("nickname").trim();
                    }
                    if (obj.has("city")) {
                    	room.cityName = obj.getString("city").trim();
                    }
                    if (obj.has("roomGender")) {
                    	room.sex = obj.getInt("roomGender");
                    } else {
                        room.sex = obj.optInt("gender", -1);
                    }
                    if (obj.has("contribution")) {
                    	room.contribution = obj.getLong("contribution");
                    }
                    if (obj.has("livestarttime")) {
                    	room.liveStartTime = obj.getLong("livestarttime");
                    }
                    if (obj.has("liveendtime")) {
                    	room.liveEndTime = obj.getLong("liveendtime");
                    }
                    if (obj.has("signature")) {
                    	room.signature = obj.getString("signature");
                    }
                    // As above, the sortOrder set here is overwritten by actorTag further down
                    // when that key is present.
                    if (obj.has("liveType")) {
                    	room.playState = obj.getInt("liveType");
                    	room.sortOrder = 1;
                    } else {
                    	room.sortOrder = 0;
                    }

                    if (obj.has("isRookie")) {
                    	room.isNewBeauty = obj.getInt("isRookie");
                    }
                    if (obj.has("isWeekly")) {
                    	room.isWeekStar = obj.getInt("isWeekly");
                    }
                    if (obj.has("sideLabelContent")) {
                    	room.region = obj.getString("sideLabelContent");
                    }
                    
                    if (obj.has("roomMode")) {
                    	room.roomMode = obj.getInt("roomMode");
                    }
                    
                    if (obj.has("icon")) {
                    	room.roomIcon = obj.getInt("icon");
                    }
                    
                    if (obj.has("amount")) {
                    	room.amount = obj.getLong("amount");
                    }
                    
                    if (obj.has("portrait_path_48")) {
                        room.avator48 = resolveUrl(png_path, obj.getString("portrait_path_48"));
                    }
                    if (obj.has("roomTheme")) {
                        room.roomTheme = obj.getString("roomTheme");
                    }
                    room.streamType = obj.optInt("screenType", 1);
                    if (obj.has("bLevel")) {
                        String bLevelJson = obj.getString("bLevel");
                        if (!TextUtils.isEmpty(bLevelJson)) {
                            LevelParser levelParser = new LevelParser();
                            levelParser.parse(bLevelJson);
                            room.linkedRoom = levelParser.getLevelInfo();
                        }
                    }

                    if(obj.has("isOpenGuardCar")){
                        room.isFollowed = obj.getBoolean("isOpenGuardCar");
                    }
                    if (obj.has("actorTag")) {
                        room.sortOrder = obj.getInt("actorTag");
                    }
                    LogUtils2.info("HtmlParser", "roomlist add->" + room);
                    roomlist.add(room);
				}
			}
            
	    } catch (Exception e) {
	        // A thrown exception stops the list there; RoomListParser and RecommendRoomParser
	        // receive whatever was added before it.
	        e.printStackTrace();
	    }
	    return roomlist;
    }

    public static ArrayList<PhotoItem> parsePhotoList(String str) {
        ArrayList<PhotoItem> list = new ArrayList<PhotoItem>();
        try {
            // Entries are cast straight to JSONObject with no null check, so a JSON null or
            // non-object entry ends the list at that point, and the catch returns what was built.
            JSONArray array = new JSONArray(str);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject obj = (JSONObject) array.get(i);
            	PhotoItem item = new PhotoItem();
                if (obj.has("photoId")) {
                    item.photoId = obj.getInt("photoId");
                }
                if (obj.has("photo_path_1280")) {
                    // The 1280 and 128 paths are stored as given, with no prefix from resolveUrl.
                    item.photoUrl = obj.getString("photo_path_1280");
                }
                if (obj.has("photo_path_128")) {
                    item.thumbUrl = obj.getString("photo_path_128");
                }
                LogUtils2.info("HtmlParser", "add photo->" + item);
                // Each item is added even if it had none of the three keys, keeping whatever
                // values PhotoItem starts with.
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public static ArrayList<UserMedal> parseMedals(String str) {
        ArrayList<UserMedal> list = new ArrayList<UserMedal>();
        // A null string gives an empty list without any attempt to parse.
        if (null != str) {
	        try {
	            JSONArray array = new JSONArray(str);
	            int count = array.length();
	            for (int i = 0; i < count; i++) {
	                JSONObject obj = (JSONObject) array.get(i);
	            	// Each optional key sets the medal only when present; the rest keep whatever
	            	// UserMedal starts with.
	            	UserMedal item = new UserMedal();
	                if (obj.has("medalId")) {
	                    item.setMedalId(obj.getLong("medalId"));
	                }
	                if (obj.has("medalTitle")) {
	                    item.setMedalTitle(obj.getString("medalTitle"));
	                }
	                if (obj.has("medalType")) {
	                    item.setMedalType(obj.getInt("medalType"));
	                }
	                
	                if (obj.has("familyId")) {
	                	item.setFamilyId(obj.getInt("familyId")); 
	                }
	                
	                if (obj.has("leftTime")) {
	                	item.setLeftTime(obj.getLong("leftTime")); 
	                }
	                
	                // Checked after leftTime, so medalExpireTime wins when both exist; the left
	                // time is that stamp minus the current time in milliseconds, e.g. a stamp
	                // 60000 ms ahead gives 60000, and a stamp in the past gives a negative value.
	                if (obj.has("medalExpireTime")) {
	                	item.setLeftTime(obj.getLong("medalExpireTime") - System.currentTimeMillis()); 
	                }
	                
	                if (obj.has("medalLevel")) {
	                    item.setMedalLevel(obj.getInt("medalLevel"));
	                }
	                if (obj.has("medalDesc")) {
	                    item.setMedalDesc(obj.getString("medalDesc"));
	                }
                    if (obj.has("isTop")) {
                        item.setIsTop(obj.getInt("isTop"));
                    }
	                // The same bright value is written to both bright and lightState.
	                if (obj.has("bright")) {
	                	item.setBright(obj.getInt("bright"));
	                	item.setLightState(obj.getInt("bright"));
	                }
	                if (obj.has("medalMedalUrl")) {
	                	// medalMedalUrl is text parsed again as an object; if that fails, the
	                	// catch below ends the list at this medal.
	                	JSONObject urlobj = new JSONObject(obj.getString("medalMedalUrl"));
	                	if (urlobj.has("phone_small")) {
		                	item.setSmallIconUrl(urlobj.getString("phone_small"));
		                }
	                	if (urlobj.has("phone_large")) {
		                	item.setLargeIconUrl(urlobj.getString("phone_large"));
		                }
	                }
	                LogUtils2.info("HtmlParser", "add photo->" + item);
	                list.add(item);
	            }
	        } catch (Exception e) {
	            // As with the room lists, one bad entry stops the loop, and the medals read so far
	            // are returned.
	            e.printStackTrace();
	        }
        }
        return list;
    }
    
    public static ArrayList<UserMedal> parseMedalList(String str) {
        ArrayList<UserMedal> list = new ArrayList<UserMedal>();
        try {
            JSONArray array = new JSONArray(str);
            int count = array.length();
            for (int i = 0; i < count; i++) {
            	// Unlike the other list methods, each entry has its own try, so a bad entry is
            	// skipped and the loop moves on to the next one.
            	try {
	                JSONObject obj = (JSONObject) array.get(i);
	            	UserMedal item = new UserMedal();
	                if (obj.has("medalId")) {
	                    item.setMedalId(obj.getLong("medalId"));
	                }
	                if (obj.has("medalTitle")) {
	                    item.setMedalTitle(obj.getString("medalTitle"));
	                }
	                if (obj.has("medalType")) {
	                    item.setMedalType(obj.getInt("medalType"));
	                }

	                if (obj.has("endTime")) {
	                	// Left time is endTime minus now in milliseconds, and negative once
	                	// endTime has passed.
	                	item.setLeftTime(obj.getLong("endTime") - System.currentTimeMillis()); 
	                }
	                
	                if (obj.has("medalDesc")) {
	                    item.setMedalDesc(obj.getString("medalDesc"));
	                }
	                // Every medal from this list is marked bright as 1, whatever the response
	                // holds.
	                item.setBright(1);
	                if (obj.has("medalIcon")) {
	                	item.setSmallIconUrl(obj.getString("medalIcon"));
	                	item.setLargeIconUrl(obj.getString("medalIcon"));
	                }
	                // medalIcon is read twice: if its text parses as an object, phone_small and
	                // phone_large replace the raw value set just above; if it does not parse, both
	                // icon urls end up empty.
	                if (obj.has("medalIcon")) {
	                	try {
		                	JSONObject urlobj = new JSONObject(obj.getString("medalIcon"));
		                	if (urlobj.has("phone_small")) {
			                	item.setSmallIconUrl(urlobj.getString("phone_small"));
			                }
		                	if (urlobj.has("phone_large")) {
			                	item.setLargeIconUrl(urlobj.getString("phone_large"));
			                }
	                	} catch(Exception e) {
	                		item.setSmallIconUrl("");
	                		item.setLargeIconUrl("");
	                	}
	                }
	                if (obj.has("medalRefId")) {
	                    item.setMedalRefId(obj.getInt("medalRefId"));
	                }
	                // lightState is set only from its own key here, not from bright.
	                if (obj.has("lightState")) {
	                	item.setLightState(obj.getInt("lightState"));
	                }
	                LogUtils2.info("HtmlParser", "add photo->" + item);
	                list.add(item);
            	} catch(Exception e) {
            		e.printStackTrace();
            	}
            }
        } catch (Exception e) {
            // The per-entry catch handles the loop body, so this outer catch fires only when the
            // string itself is not a JSON array, giving an empty list.
            e.printStackTrace();
        }
        return list;
    }
}
