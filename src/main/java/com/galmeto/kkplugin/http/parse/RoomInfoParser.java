/*
 * Checks the TagCode of a room-info response and, only when it is 0, hands the whole text to
 * RoomParser.parseRoom and keeps the resulting RoomNode for getRoomInfo.
 */
package com.galmeto.kkplugin.http.parse;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

public class RoomInfoParser extends BaseParser {

	private final String parserTag = "RoomInfoParser";
	
	private RoomNode roomInfo;
	
	public RoomInfoParser(){}
	
	public RoomNode getRoomInfo() {
		return roomInfo;
	}
	
	@Override
	public int parse(String jsonStr) {
		
		int ret = -1;
		
		LogUtils2.info(parserTag, "jsonStr->" + jsonStr);
		try {
			json = new JSONObject(jsonStr);
			String tmp;
			if (json.has("TagCode")) {
				tmp = json.getString("TagCode");
				if (tmp != null)
					ret = Integer.parseInt(tmp);
				else
					ret = -1;
					
				// On a nonzero code roomInfo is left untouched, so it still holds the node from an
				// earlier parse. reset clears only json, not roomInfo.
				if (ret == 0){
					roomInfo = RoomParser.parseRoom(jsonStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}
	
	public void reset() {
		json = null;
	}
}
