/*
 * Turns server text into RoomNode objects. parse reads a stream and hands the text to a
 * BaseParser. parseRoom and parseRoomList map a single object or an array. parseRoomListWithPrefix
 * does the same while prefixing image paths. The field mapping is written twice, in
 * parseRoomObject and parseRoomWithPrefix, so a new field must be added in both. Errors are
 * printed and partial results returned instead of thrown.
 */
package com.galmeto.kkplugin.http.parse;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RoomParser {

	/**
	 * 读取流并交给解析器，流为空时返回 91
	 */
	public static int parse(InputStream is, BaseParser jsonAnalysis) {
		// Returns -1 only for a null stream or parser. Otherwise the result is the parser's code,
		// or 91 for null or empty text.
		int code = -1;
		String jsonString = null;
		if (is == null || jsonAnalysis == null)
			return code;

		try {
			jsonString = readStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils2.info("HtmlParser", "json->" + jsonString);

		// A read exception leaves jsonString null, so it is reported as 91 rather than -1.
		if (jsonString != null && !"".equals(jsonString))
			code = jsonAnalysis.parse(jsonString);
		else
			code = 91;
		return code;
	}

	private static String readStream(InputStream input) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		StringBuffer strBuffer = new StringBuffer();
		String lines = null;
		while ((lines = reader.readLine()) != null)
			strBuffer.append(lines);
		return strBuffer.toString();
	}

	/**
	 * Same mapping as parseRoomObject, but prefix is prepended to avatar and poster paths. For
	 * example, prefix P with portrait_path_128 x.jpg gives avatar Px.jpg.
	 */
	private static RoomNode parseRoomWithPrefix(JSONObject j, String prefix) {
		RoomNode r = new RoomNode();

		// A wrongly typed field stops mapping at that point, yet the partly filled node is still
		// returned.
		try {
			if (j.has("userId")) {
				r.roomId = j.getLong("userId");
				r.userId = j.getLong("userId");
			}
			// roomId overrides userId when both are present, and both node ids get the same value.
			if (j.has("roomId")) {
				r.roomId = j.getLong("roomId");
				r.userId = j.getLong("roomId");
			}
			if (j.has("actorLevel")) {
				r.actorLevel = j.getInt("actorLevel");
			}

			// The 128 portrait is preferred; the 256 one is used only when 128 is absent.
			if (j.has("portrait_path_128")) {
				r.avatar = prefix + j.getString("portrait_path_128");
			} else if (j.has("portrait_path_256")) {
				r.avatar = prefix + j.getString("portrait_path_256");
			}
			if (j.has("onlineCount")) {
				r.curMembers = j.getInt("onlineCount");
			}
			if (j.has("poster_path_1280")) {
				r.roomThumbBig = prefix + j.getString("poster_path_1280");
			}
			if (j.has("poster_path_272")) {
				r.roomThumbSmall = prefix + j.getString("poster_path_272");
			}
			if (j.has("max")) {
				r.maxMembers = j.getInt("max");
			}
			if (j.has("playtime")) {
				r.playTime = j.getLong("playtime");
			}
			if (j.has("richLevel")) {
				r.richLevel = j.getInt("richLevel");
			}
			if (j.has("nickname")) {
				r.roomName = j.getString("nickname").trim();
			}
			if (j.has("roomTheme")) {
				r.roomTheme = j.getString("roomTheme").trim();
			}

			if (j.has("gender")) {
				r.sex = j.getInt("gender");
			}
			if (j.has("contribution")) {
				r.contribution = j.getLong("contribution");
			}
			if (j.has("signature")) {
				r.signature = j.getString("signature");
			}

			if (j.has("liveType")) {
				r.playState = j.getInt("liveType");
			}

			if (j.has("roomMode")) {
				r.roomMode = j.getInt("roomMode");
			}

			if (j.has("icon")) {
				r.roomIcon = j.getInt("icon");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	/*
	 * 解析房间json
	 */
	public static RoomNode parseRoom(String jsonStr) {
		// Returns null only when the text is not a JSON object. Field errors inside still produce
		// a node.
		RoomNode room = null;
		JSONObject jobj;
		try {
			jobj = new JSONObject(jsonStr);
			room = RoomParser.parseRoomObject(jobj);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return room;
	}

	private static RoomNode parseRoomObject(JSONObject j) {

		RoomNode r = new RoomNode();

		try {

			if (j.has("userId")) {
				r.roomId = j.getLong("userId");
				r.userId = j.getLong("userId");
			}
			if (j.has("roomId")) {
				r.roomId = j.getLong("roomId");
				r.userId = j.getLong("roomId");
			}

			if (j.has("validId")) {
				String validId = j.getString("validId");
				if (!TextUtils.isEmpty(validId)) {
					JSONObject jobj = new JSONObject(validId);
				}
			}

			if (j.has("actorLevel")) {
				r.actorLevel = j.getInt("actorLevel");
			}

			// Unlike parseRoomWithPrefix, image paths are kept exactly as sent.
			if (j.has("portrait_path_128")) {
				r.avatar = j.getString("portrait_path_128");
			} else if (j.has("portrait_path_256")) {
				r.avatar = j.getString("portrait_path_256");
			}

			if (j.has("onlineCount")) {
				r.curMembers = j.getInt("onlineCount");
			}
			if (j.has("poster_path_1280")) {
				r.roomThumbBig = j.getString("poster_path_1280");
			}
			if (j.has("poster_path_272")) {
				r.roomThumbSmall = j.getString("poster_path_272");
			}
			if (j.has("max")) {
				r.maxMembers = j.getInt("max");
			}
			if (j.has("playtime")) {
				r.playTime = j.getLong("playtime");
			}
			if (j.has("richLevel")) {
				r.richLevel = j.getInt("richLevel");
			}
			if (j.has("nickname")) {
				r.roomName = j.getString("nickname").trim();
			}
			if (j.has("roomTheme")) {
				r.roomTheme = j.getString("roomTheme").trim();
			}

			if (j.has("gender")) {
				r.sex = j.getInt("gender");
			}
			if (j.has("contribution")) {
				r.contribution = j.getLong("contribution");
			}
			if (j.has("signature")) {
				r.signature = j.getString("signature");
			}

			if (j.has("liveType")) {
				r.playState = j.getInt("liveType");
			}

			if (j.has("roomMode")) {
				r.roomMode = j.getInt("roomMode");
			}

			if (j.has("icon")) {
				r.roomIcon = j.getInt("icon");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	/***
	 * 拆分房间列表
	 */
	public static ArrayList<RoomNode> parseRoomList(String contentJson) {
		ArrayList<RoomNode> roomList = null;
		JSONArray jarray;
		RoomNode r = null;
		// The list exists before parsing, so bad input gives an empty or partial list, never null.
		roomList = new ArrayList<RoomNode>();
		try {

			jarray = new JSONArray(contentJson);
			int jlen = jarray.length();
			for (int i = 0; i < jlen; i++) {
				// JSON null entries are skipped. A non-object entry makes the cast throw and ends
				// the loop, keeping the nodes already added.
				if (jarray.get(i) != null
						&& !jarray.get(i).toString().equals("null")) {
					r = RoomParser.parseRoomObject((JSONObject) jarray.get(i));
					LogUtils2.info("HtmlParser", "roomlist add->" + r);
					roomList.add(r);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return roomList;
	}
	/***
	 * 拆分房间列表，图片路径加上前缀
	 */
	public static ArrayList<RoomNode> parseRoomListWithPrefix(String contentJson, String prefix) {
		ArrayList<RoomNode> roomList = null;
		JSONArray jarray;
		RoomNode r = null;
		roomList = new ArrayList<RoomNode>();
		try {

			jarray = new JSONArray(contentJson);
			int jlen = jarray.length();
			for (int i = 0; i < jlen; i++) {
				if (jarray.get(i) != null
						&& !jarray.get(i).toString().equals("null")) {
					// Each node goes through parseRoomWithPrefix, so every avatar and poster path
					// gets the same prefix.
					r = parseRoomWithPrefix((JSONObject) jarray.get(i), prefix);
					LogUtils2.info("HtmlParser", "roomlist add->" + r);
					roomList.add(r);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return roomList;
	}
}
