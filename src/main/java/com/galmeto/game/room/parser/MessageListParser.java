/*
 * Reads a page of messages for one target and one message type, both fixed in the constructor. It
 * builds a list of BaseRecord subclasses whose concrete type depends on messageType: 1 gives
 * SequenceRecord, 2 gives PriorityItem, 4 gives LabelItem, 5 gives LabelRecord, and any other type
 * yields no records. Alongside the list it keeps total, lastReadTime and the avatar path prefix.
 * parse returns the numeric TagCode, or -1 for bad JSON, a missing key or a non-numeric code. An
 * exception after the code has been parsed returns 0.
 */
package com.galmeto.game.room.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.LabelItem;
import com.galmeto.kkcommon.struct.LabelRecord;
import com.galmeto.kkcommon.struct.PriorityItem;
import com.galmeto.kkcommon.struct.SequenceRecord;

public class MessageListParser extends BaseParser {

	private int total;
	private List<BaseRecord> msgs;
	/**
	 * Starts at 0 and keeps that value until an accepted response with a positive type and target
	 * is read.
	 */
	private Long lastReadTime = 0L;
	private int messageType;
	private long targetId;
	private String pathPrefix;

	public MessageListParser(long targetId, int messageType) {
		this.targetId = targetId;
		this.messageType = messageType;
	}

	public Long getLastReadTime() {
		return lastReadTime;
	}

	public int getMessageType() {
		return messageType;
	}

	public int getTotal() {
		return total;
	}

	public List<BaseRecord> getMessages() {
		return msgs;
	}

	@Override
	public int parse(String str) {
		int tag = -1;
		int i = 0;
		try {
			// A fresh list is made before anything else, so getMessages returns an empty list
			// rather than null even when the response is rejected.
			msgs = new ArrayList<BaseRecord>();
			json = new JSONObject(str);
			if (json.has("TagCode")) {
				String s = json.getString("TagCode");
				i = s != null ? Integer.parseInt(s) : -1;
				// tag becomes 0 only after the code parsed as a number, so later exceptions return
				// 0 through the catch.
				tag = 0;
				// Records are built only for a zero TagCode with a positive messageType and
				// targetId. Otherwise the code is returned with an empty list, and the earlier
				// total and lastReadTime are kept.
				if (i == 0 && this.messageType > 0 && this.targetId > 0L) {
					this.total = getInt2("total");
					this.lastReadTime = getLong2("lastReadTime");
					this.pathPrefix = getString("pathPrefix");
					if (json.has("messageList")) {
						JSONArray messages = json.getJSONArray("messageList");
						for (int index = 0; index < messages.length(); index++) {
							JSONObject msg = messages.getJSONObject(index);
							switch (messageType) {
							case 1:
								SequenceRecord record = new SequenceRecord();
								record.targetId = this.targetId;
								record.userId = readLong(msg, "userId");
								record.title = readString(msg, "nickname");
								// The portrait path is relative: for prefix P and value a.jpg the
								// icon URL becomes P + a.jpg. Without the key, iconUrl keeps its
								// default.
								if (msg.has("portrait_path_48")) {
									record.iconUrl = this.pathPrefix
											+ readString(msg, "portrait_path_48");
								}
								record.content = readString(msg, "message");
								record.time = readLong(msg, "msgtime");
								// isnew is inverted into readState: isnew 0 gives readState 1, and
								// any other value, such as 1, gives 0.
								record.readState = readInt(msg, "isnew") == 0 ? 1 : 0;
								record.id = readLong(msg, "id");
								msgs.add(record);
								break;
							case 2:
								PriorityItem pri = new PriorityItem();
								pri.targetId = this.targetId;
								pri.gender = readInt(msg, "gender");
								pri.userId = readLong(msg, "userId");
								pri.title = readString(msg, "nickname");
								if (msg.has("portrait_path_48")) {
									pri.iconUrl = this.pathPrefix
											+ readString(msg, "portrait_path_48");
								}
								pri.content = readString(msg, "message");
								pri.time = readLong(msg, "msgtime");
								pri.readState = readInt(msg, "isnew") == 0 ? 1 : 0;
								pri.id = readLong(msg, "id");
								msgs.add(pri);
								break;
							// Type 4 takes its text from describe rather than message and also
							// keeps a large image. It reads no nickname or user id.
							case 4:
								LabelItem labelItem = new LabelItem();
								labelItem.targetId = this.targetId;
								labelItem.title = readString(msg, "title");
								if (msg.has("img"))
									labelItem.iconUrl = readString(msg, "img");
								if (msg.has("img_large"))
									labelItem.largeImage = readString(msg, "img_large");
								labelItem.content = readString(msg, "describe");
								labelItem.time = readLong(msg, "msgtime");
								labelItem.readState = readInt(msg, "isnew") == 0 ? 1 : 0;
								labelItem.id = readLong(msg, "id");
								msgs.add(labelItem);
								break;
							case 5:
								// Type 5 reads message for its text and adds the activityURL link.
								LabelRecord labelRecord = new LabelRecord();
								labelRecord.targetId = this.targetId;
								labelRecord.title = readString(msg, "title");
								if (msg.has("img"))
									labelRecord.iconUrl = readString(msg, "img");
								labelRecord.content = readString(msg, "message");
								labelRecord.time = readLong(msg, "msgtime");
								labelRecord.readState = readInt(msg, "isnew") == 0 ? 1 : 0;
								labelRecord.id = readLong(msg, "id");
								labelRecord.activityUrl = readString(msg, "activityURL");
								msgs.add(labelRecord);
								break;
							}
						}
					}
				}
			} else
				i = -1;
			// On the normal path the server's code is returned, not tag. With no TagCode this is
			// -1.
			return i;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

	/**
	 * Nulls the list, so getMessages returns null until the next parse.
	 */
	public void release() {
		if (this.msgs != null)
			this.msgs.clear();
		this.msgs = null;
	}

}
