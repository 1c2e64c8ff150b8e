/*
 * Builds a RoomListInfo from a reply whose "TagCode" is 0. It copies the prefix, subtitle and
 * totals, hands the "roomList" text to JsonResponseParser.parseRoomList, and then prefixes each
 * room's preview and portrait URLs through joinPath. parse returns the code, or -1 on any
 * exception.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.RoomListInfo;

public class RoomListParser2 extends BaseParser
{

	private String tag = RoomListParser2.class.getName();
	
	private final String pathPrefixKey = "pathPrefix";
	private final String subTitleKey = "subTitle";
	private final String roomTotalKey = "roomTotal";
	private final String roomListKey = "roomList";
	private final String liveTotalKey = "liveTotal";
	
	/**
	 * One instance is reused and overwritten by each parse, and clear sets it to null.
	 */
	public RoomListInfo roomData = new RoomListInfo();

	@Override
	public int parse(String jsonString)
	{
		final int ERROR = -1;
		int tagCode = ERROR;
		LogUtils2.info(tag, "jsonStr->" + jsonString);

		try
		{
			json = new JSONObject(jsonString);
			if (json.has("TagCode"))
			{
				String tagCodeStr = json.getString("TagCode");
				if (tagCodeStr != null)
				{
					tagCode = Integer.parseInt(tagCodeStr);
				}

				if (tagCode == 0)
				{
					String pathPrefix = getString(pathPrefixKey);
					roomData.pathPrefix = pathPrefix;
					roomData.subTitle = getString(subTitleKey);
					roomData.roomTotal = getLong2(roomTotalKey);
					roomData.liveTotal = getLong2(liveTotalKey);
					roomData.roomList = JsonResponseParser.parseRoomList(getString(roomListKey), null);
					List<RoomNode> roomList = roomData.roomList;
					// The null and empty check skips URL joining when parseRoomList yields
					// nothing.
					if(roomList != null && roomList.size() > 0){
						for(RoomNode room : roomList){
							room.previewUrl = joinPath(pathPrefix, room.previewUrl);//加上pathPrefix前缀
							room.portraitUrl = joinPath(pathPrefix, room.portraitUrl);
						}
					}
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			tagCode = ERROR;
		}
		return tagCode;
	}
	
	/**
	 * Releases the JSON and roomData, after which roomData is null for any reader.
	 */
	public void clear(){
		json = null;
		roomData = null;
	}
	
	/**
	 * Joins a prefix and a relative path so that exactly one slash sits between them when both are
	 * non-empty. For example, "img/" with "/a.jpg" or "img" with "a.jpg" both give "img/a.jpg".
	 * "img/" with "a.jpg" is left as plain concatenation.
	 */
	private String joinPath(String pathPrefix, String relativePath){
		String finalPath = pathPrefix + relativePath;
		if(!TextUtils.isEmpty(pathPrefix) && !TextUtils.isEmpty(relativePath)){
			if(pathPrefix.endsWith("/") && relativePath.startsWith("/")){
				finalPath = pathPrefix + relativePath.substring(1, relativePath.length());
			}
			else if(!pathPrefix.endsWith("/") && !relativePath.startsWith("/")){
				finalPath = pathPrefix + "/" + relativePath;
			}
		}
		else{
			// If either side is null or empty, the relative path is returned unchanged, so an
			// empty prefix yields the stored URL as is.
			finalPath = relativePath;
		}
		return finalPath;
	}

}
