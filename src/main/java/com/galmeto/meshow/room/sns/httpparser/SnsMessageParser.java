/*
 * Parses a message summary list into MsgSheet records. parse builds a new messages list and
 * returns early on any nonzero TagCode. Otherwise it reads total and pathPrefix and builds one
 * record per messageList entry. Entries with msgType 1 describe a room and take the room id, name
 * and portrait; the others take the user portrait. release empties messages, sets it to null and
 * zeroes total.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;

public class SnsMessageParser extends BaseParser{
	public int total;			//消息总数
	public List<BaseRecord> messages;
	
	@Override
	public int parse(String jsonString) {
		int tagCode = -1;
		try {
			messages = new ArrayList<BaseRecord>();
			json =  new JSONObject(jsonString);
			if(json.has("TagCode")){
				String _tagCode = getString("TagCode");
				if (_tagCode != null){
					tagCode = Integer.parseInt(_tagCode);
				}
				// Returning here leaves messages as an empty list rather than null.
				if(tagCode != 0){
					return tagCode;
				}
				
				total = getInt2("total");
				
			    String pathPrefix = getString("pathPrefix");
			    
				if (json.has("messageList")) {
					JSONArray jsonArray = json.getJSONArray("messageList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject msgJSON = jsonArray.getJSONObject(i);
						MsgSheet msgRecord = new MsgSheet();
						if (readInt(msgJSON, "msgType") == 1) {
							msgRecord.roomId = readLong(msgJSON, "context");
							
							msgRecord.subtitle = readString(msgJSON,"roomname");
							
							// The title is set only when the portrait path is present and
							// non-empty, so it is never just the prefix.
							if (msgJSON.has("roomportrait_path_48")
									&& !TextUtils.isEmpty(readString(msgJSON,"roomportrait_path_48"))) {
								msgRecord.title = pathPrefix + readString(msgJSON,"roomportrait_path_48");
							}
						} else {
							
							if (msgJSON.has("portrait_path_48")
									&& !TextUtils.isEmpty(readString(msgJSON,"portrait_path_48"))) {
								msgRecord.title = pathPrefix + readString(msgJSON,"portrait_path_48");
							}
						}
						
						msgRecord.userId = readLong(msgJSON, "to");
						msgRecord.type = readInt(msgJSON, "msgType");
						
						readLong(msgJSON, "target");
						String message = readString(msgJSON,"message");
						// Types 3 and 9 put the sender nickname straight in front of the text with
						// no separator: nickname A and message B give AB.
						if (msgRecord.type == 3 || msgRecord.type == 9) {
							msgRecord.imageUrl = readString(msgJSON,"nickname") + message;
						} else {
							msgRecord.imageUrl = message;
						}
						msgRecord.time = readLong(msgJSON, "msgtime");
						msgRecord.index = readInt(msgJSON, "count");
						messages.add(msgRecord);
					}
				}
			}
		} catch (Exception e) {
			// A failure keeps the records added so far and returns tagCode as already parsed.
			e.printStackTrace();
		}	
		return tagCode;
	}

	public void release() {
		if (messages != null) {
			messages.clear();
		}
		messages = null;
		total = 0;
	}
}
