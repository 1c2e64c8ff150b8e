/*
 * Turns a message-list response into typed records for the user and message type given to the
 * constructor. parse builds a new messages list and reads TagCode. Only when TagCode is 0 and both
 * constructor values are positive does it read total, lastReadTime, pathPrefix and each
 * messageList entry. The switch on messageType picks the record class and how JSON keys map onto
 * its fields, so every entry in one response becomes the same class. Types outside 1 to 6 and 9
 * produce no records. release empties messages and sets it to null.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.LabelItem;
import com.galmeto.kkcommon.struct.LabelRecord;
import com.galmeto.kkcommon.struct.NumericRecord;
import com.galmeto.kkcommon.struct.PriorityItem;
import com.galmeto.kkcommon.struct.SequenceRecord;
import com.galmeto.kkcommon.struct.TextRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;

public class MessageListParser extends BaseParser {

	public long userId;
	public int messageType;

	public int total;
	public Long lastReadTime = 0L;
	public List<BaseRecord> messages;
	public String pathPrefix;
	public long target;
	
	/**
	 * Both values must be positive for parse to read anything past TagCode. A zero userId, for
	 * example, yields TagCode 0 with an empty list.
	 */
	public MessageListParser(long userId, int messageType) {
		this.userId = userId;
		this.messageType = messageType;
	}
	
	@Override
	public int parse(String jsonString) {
		int tagCode = -1;
		try {
			// A new list is built on each call, so records never carry over from an earlier
			// response, even when this call fails.
			messages = new ArrayList<BaseRecord>();
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String _tagCode = json.getString("TagCode");
				if (_tagCode != null) {
					// A non-numeric TagCode throws here and is caught below, which leaves tagCode
					// at -1.
					tagCode = Integer.parseInt(_tagCode);
				}
				// pathPrefix is read before the loop because cases 3, 9, 1 and 2 prepend it to
				// portrait paths.
				if (tagCode == 0 && messageType > 0 && userId > 0) {
					total = getInt2("total");
					lastReadTime = getLong2("lastReadTime");
					pathPrefix = getString("pathPrefix");
					if (json.has("messageList")) {
						JSONArray jsonArray = json.getJSONArray("messageList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							switch (messageType) {
							case 5:
								LabelRecord labelRecord = new LabelRecord();
								labelRecord.userId = userId;
								labelRecord.subtitle = readString(jsonObject, "title");
								if (jsonObject.has("img")) {
									labelRecord.title = readString(jsonObject, "img");
								}
								labelRecord.imageUrl = readString(jsonObject, "message");
								labelRecord.time = readLong(jsonObject, "msgtime");
								// isnew is inverted into state: isnew 0 gives state 1, and any
								// other value, such as 1, gives state 0. The same rule holds in
								// every case below.
								labelRecord.state = readInt(jsonObject, "isnew") == 0 ? 1 : 0;
								labelRecord.recordId = readLong(jsonObject, "id");
								labelRecord.label = readString(jsonObject, "activityURL");
								messages.add(labelRecord);
								break;
							case 6:
								TextRecord textRecord = new TextRecord();
								textRecord.userId = userId;
								textRecord.subtitle = readString(jsonObject, "title");
								if (jsonObject.has("img")) {
									textRecord.title = readString(jsonObject, "img");
								}
								textRecord.imageUrl = readString(jsonObject, "message");
								textRecord.time = readLong(jsonObject, "msgtime");
								textRecord.state = readInt(jsonObject, "isnew") == 0 ? 1 : 0;
								textRecord.recordId = readLong(jsonObject, "id");
								textRecord.text = readString(jsonObject, "activityURL");
								messages.add(textRecord);
								break;
							// Type 4 takes its subtitle from title, its title from img and its
							// label from img_large. Its imageUrl comes from describe instead of
							// message.
							case 4:
								LabelItem labelItem = new LabelItem();
								labelItem.userId = userId;
								labelItem.subtitle = readString(jsonObject, "title");
								if (jsonObject.has("img")) {
									labelItem.title = readString(jsonObject,  "img");
								}
								if (jsonObject.has("img_large")) {
									labelItem.label = readString(jsonObject, "img_large");
								}
								labelItem.imageUrl = readString(jsonObject, "describe");
								labelItem.time = readLong(jsonObject, "msgtime");
								labelItem.state = readInt(jsonObject, "isnew") == 0 ? 1 : 0;
								labelItem.recordId = readLong(jsonObject, "id");
								messages.add(labelItem);
								break;

							// Types 3 and 9 share one mapping: gender goes to level, the sender
							// userId to balance and newsid to amount.
							case 3:
							case 9:
								NumericRecord numericRecord = new NumericRecord();
								numericRecord.level = readInt(jsonObject, "gender");
								numericRecord.userId = userId;
								numericRecord.balance = readLong(jsonObject, "userId");
								numericRecord.amount = readLong(jsonObject, "newsid");
								numericRecord.subtitle = readString(jsonObject, "nickname");
								if (jsonObject.has("portrait_path_48")) {
									numericRecord.title = pathPrefix + readString(jsonObject, "portrait_path_48");
								}
								// target is a field, so after the loop it holds the value of the
								// last type 3 or 9 entry read.
								target = readLong(jsonObject, "target");
								numericRecord.expireTime = target;
								String message = readString(jsonObject, "message");
								
								AppSettings appSettings = AppSettings.getInstance();
								// When the entry targets the logged-in user and carries text,
								// imageUrl gets that text passed through CommonUtils.highlightText
								// with the stored nickname and label. Otherwise imageUrl is the
								// raw message.
								if(target == appSettings.getUserId() && !TextUtils.isEmpty(message)){
									numericRecord.imageUrl = CommonUtils.highlightText(message,appSettings.getNickname(), appSettings.getMeDynamicLabel());
								}else{
									numericRecord.imageUrl = readString(jsonObject, "message");
								}
								numericRecord.time = readLong(jsonObject, "msgtime");
								numericRecord.state = readInt(jsonObject, "isnew") == 0 ? 1 : 0;
								numericRecord.recordId = readLong(jsonObject, "id");
								messages.add(numericRecord);
								break;
							// Type 1 keeps the sender userId as sequenceId and otherwise follows
							// the nickname and portrait mapping of types 3 and 9.
							case 1:
								SequenceRecord sequenceRecord = new SequenceRecord();
								sequenceRecord.userId = userId;
								sequenceRecord.sequenceId = readLong(jsonObject, "userId");
								sequenceRecord.subtitle = readString(jsonObject, "nickname");
								if (jsonObject.has("portrait_path_48")) {
									sequenceRecord.title = pathPrefix + readString(jsonObject, "portrait_path_48");
								}
								sequenceRecord.imageUrl = readString(jsonObject, "message");
								sequenceRecord.time = readLong(jsonObject, "msgtime");
								sequenceRecord.state = readInt(jsonObject, "isnew") == 0 ? 1 : 0;
								sequenceRecord.recordId = readLong(jsonObject, "id");
								messages.add(sequenceRecord);
								break;
							// Type 2 keeps gender as priority and the sender userId in duration.
							case 2:
								PriorityItem priorityItem = new PriorityItem();
								priorityItem.userId = userId;
								priorityItem.priority = readInt(jsonObject, "gender");
								priorityItem.duration = readLong(jsonObject, "userId");
								priorityItem.subtitle = readString(jsonObject, "nickname");
								if (jsonObject.has("portrait_path_48")) {
									priorityItem.title = pathPrefix + readString(jsonObject, "portrait_path_48");
								}
								priorityItem.imageUrl = readString(jsonObject, "message");
								priorityItem.time = readLong(jsonObject, "msgtime");
								priorityItem.state = readInt(jsonObject, "isnew") == 0 ? 1 : 0;
								priorityItem.recordId = readLong(jsonObject, "id");
								messages.add(priorityItem);
								break;
							default:
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure ends parsing with tagCode as already set. A bad entry after TagCode 0
			// therefore still returns 0, with the records added before it.
			e.printStackTrace();
		}
		return tagCode;
	}

	/**
	 * After release, messages stays null until the next parse builds a new list.
	 */
	public void release() {
		if (messages != null) {
			messages.clear();
		}
		messages = null;
	}

}
