/*
 * Turns each object in the frame's "list" into a FlywayItem for the marquee. The gift id and
 * labels go into a FlywayInfo, and the sender and receiver are built from unprefixed and
 * "d"-prefixed keys.
 */
package com.galmeto.kkcommon.socket.message.parser;

import android.content.Context;

import com.galmeto.kkcommon.room.flyway.FlywayItem;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.struct.RoomMember;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跑道消息："list"数组，每项一个跑道条目（送礼者、接收者、礼物数和显示文字）。
 */
public class FlywayMessage extends MessageTagParser {

	private final Context context;
	private ArrayList<MarqueeItem> marquees;
	private ArrayList<Object> audios;

	public FlywayMessage(Context context, JSONObject json) {
		super(json);
		this.context = context;
	}

	@Override
	public void parse() {
		// Both lists are created before any check, so after parse() the getters return lists,
		// which are empty when the frame or "list" is missing.
		marquees = new ArrayList<MarqueeItem>();
		audios = new ArrayList<Object>();
		if (json == null)
			return;
		JSONArray list = json.optJSONArray("list");
		if (list == null)
			return;
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if (o == null)
				continue;
			FlywayItem.FlywayInfo info = new FlywayItem.FlywayInfo();
			info.thumbId = o.optInt("giftId");
			info.label = o.optString("label");
			info.subLabel = o.optString("subLabel");
			// Missing numbers become 0 and a missing user becomes null; for example, an entry
			// without "duserId" has no receiver.
			FlywayItem item = new FlywayItem(context, o.optInt("type"), o.optLong("roomId"), o.optInt("weight"),
					o.optLong("amount"), o.optInt("count"), o.optInt("groupCount"), member(o, ""), member(o, "d"), info);
			item.sortOrder = o.optInt("sortOrder");
			marquees.add(item);
		}
	}

	private static RoomMember member(JSONObject o, String prefix) {
		// Unlike readMember, only the lower-case keys are read, and no portrait is set.
		if (!o.has(prefix + "userId"))
			return null;
		RoomMember m = new RoomMember();
		m.setUserId(o.optLong(prefix + "userId"));
		m.setNickname(o.optString(prefix + "nickname"));
		return m;
	}

	public ArrayList<MarqueeItem> getMarquees() {
		return marquees;
	}

	/** 随跑道下发的语音条目；此消息不带语音，列表为空 */
	public ArrayList<Object> getAudios() {
		return audios;
	}
}
