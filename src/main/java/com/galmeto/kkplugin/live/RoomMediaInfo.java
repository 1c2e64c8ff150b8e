/*
 * Reads room details and media addresses from the JSON held by the MessageTagParser base. Only
 * keys that are present are copied, so call parseJson after construction before the getters return
 * anything but defaults.
 */
package com.galmeto.kkplugin.live;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomMediaInfo extends MessageTagParser {

	private int roomId;
	private int liveScene;
	private String mediaAddress;
	/**
	 * Entries are appended, so running parseJson twice on one instance lists each address twice.
	 */
	private List<String> addressList = new ArrayList<String>();
	private String recordId;
	
	public RoomMediaInfo(JSONObject object) {
		super(object);
	}

	public void parseJson(){
		try {
			if(json.has("roomId")){
				this.roomId = json.getInt("roomId");
			}
			if(json.has("liveScene")){
				this.liveScene = json.getInt("liveScene");
			}
			if(json.has("mediaAddress")){
				this.mediaAddress = json.getString("mediaAddress");
			}
			if(json.has("addressList")) {
				JSONArray array = json.getJSONArray("addressList");
				for (int index = 0; index < array.length(); index++) {
					this.addressList.add(array.getString(index));
				}
			}
			if(json.has("recordId")){
				this.recordId = json.getString("recordId");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getRoomId() {
		return roomId;
	}

	public String getMediaAddress(){
		return mediaAddress;
	}

}
