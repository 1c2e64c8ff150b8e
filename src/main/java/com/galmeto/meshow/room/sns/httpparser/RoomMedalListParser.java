/*
 * Reads a room's medal list response and stores roomId and the medals produced by
 * JsonResponseParser.parseMedalList for the two getters. A missing TagCode keeps code at -1, which
 * is returned before anything else is read. Only code 0 goes on to read the room and the medals.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.UserMedal;

import java.util.ArrayList;

import org.json.JSONObject;

public class RoomMedalListParser extends BaseParser
{
	private final String medalListKey = "medalList", roomIdKey = "roomId"; 
	private long roomId = 0;
	/**
	 * Stays null until a response containing medalList is parsed; a later response without it
	 * keeps the previous list.
	 */
	private ArrayList<UserMedal> medals;

	@Override
	public int parse(String jsonStr)
	{		
		int code = -1;
		try {
			json = new JSONObject(jsonStr);
			// 是否包自定义Key(status)
			if (json.has("TagCode")) {
				String codeStr = json.getString("TagCode");
				if (codeStr != null) {
					code = Integer.parseInt(codeStr);
				}
			}
			// status
			if (code != 0) return code;		
			
			if (json.has(roomIdKey))
			{
				roomId = json.getLong(roomIdKey);
			}
			
			if (json.has(medalListKey))
			{
				String medalString = json.getString(medalListKey);
				if (medalString != null)
				{
					medals = JsonResponseParser.parseMedalList(medalString);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception after the TagCode check is only printed and the code, which is 0 by then,
		// is still returned. A body that is not JSON, or a TagCode that is not numeric, returns
		// -1.
		return code;
	}
	
	/**
	 * Returns null when no medalList has been parsed yet.
	 */
	public ArrayList<UserMedal> getMedals()
	{
		return medals;
	}
	
	public long getRoomId()
	{
		return roomId;
	}
}
