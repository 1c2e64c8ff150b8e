/*
 * Collects system messages from messageList into MsgSheet records and keeps the total count. It
 * returns the TagCode, or -1. Only entries whose msgType is 2 are kept; their avatar URL is
 * pathPrefix joined with portrait_path_48, and target, text, time and count come from fixed keys.
 * A fresh list is made at the start of every call, so getMessages is empty rather than null after
 * a rejected response.
 */
package com.galmeto.game.room.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;

public class SystemMessageParser extends BaseParser {

	private List<BaseRecord> msgs = null;
	private int total;
	
	public List<BaseRecord> getMessages() {
		return msgs;
	}
	
	public int getTotal(){
		return total;
	}
	
    @Override
    public int parse(String jsonStr) {
        int ret = -1;
        try {
        	msgs = new ArrayList<BaseRecord>();
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tagStr = getString("TagCode");
                ret = tagStr != null ? Integer.parseInt(tagStr) : -1;
                
                // A non-zero code returns before total is read, leaving the previous total.
                if(ret != 0)
                	return ret;
                total = getInt2("total");
                String path = getString("pathPrefix");
                
                if (json.has("messageList")) {
                	JSONArray messages = json.getJSONArray("messageList");
                	for(int i = 0; i < messages.length(); i++){
                		JSONObject message = messages.getJSONObject(i);
                		MsgSheet msg = new MsgSheet();
						// Entries with any msgType other than 2 are skipped before any other field
						// is read.
						if (readInt(message, "msgType") != 2)
							continue;
						int msgType = readInt(message, "msgType");
						if (msgType != 1) {
							// The icon is set only when the portrait key holds non-empty text. For
							// prefix P and value x.png it becomes P + x.png.
							if (message.has("portrait_path_48") && !TextUtils.isEmpty(readString(message, "portrait_path_48"))) {
								msg.iconUrl = path + readString(message, "portrait_path_48");
							}
						} else {
							msg.context = readLong(message, "context");
							msg.title = readString(message, "roomname");
							if (message.has("roomportrait_path_48") && !TextUtils.isEmpty(readString(message, "roomportrait_path_48"))) {
								msg.iconUrl = path + readString(message, "roomportrait_path_48");
							}
						}
						msg.targetId =readLong(message, "to");
						msg.msgType = readInt(message, "msgType");
						readLong(message, "target");
						msg.content =readString(message, "message");
						msg.time =readLong(message, "msgtime");
						msg.count = readInt(message, "count");
						msgs.add(msg);
                	}
                }
                
            }else{
                ret = -1;
            }
        } catch (Exception e) {
            // An exception after the code was read returns that code, and the messages added so
            // far stay in the list.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Nulls the list and zeroes total, so the getters give null and 0 until the next parse.
     */
    public void release() {
    	if(msgs != null)
    		msgs.clear();
    	msgs = null;
    	total = 0;
    }

}
