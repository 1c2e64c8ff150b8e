/*
 * Collects each record's gift id, name and price into Gift objects.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.room.gift.Gift;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 送礼记录消息："records"数组
 */
public class GiftRecordMessage extends MessageTagParser {

	private ArrayList<Gift> records;

	public GiftRecordMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		// The list is made before looking for "records", so a frame without them gives an empty
		// list; with no frame the list stays null.
		records = new ArrayList<Gift>();
		JSONArray array = json.optJSONArray("records");
		if (array == null)
			return;
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Non-object entries are skipped; missing keys give 0 or empty strings.
			if (item == null)
				continue;
			Gift gift = new Gift();
			gift.setGiftId(item.optInt("giftId"));
			gift.setName(item.optString("giftName"));
			gift.setPrice(item.optLong("price"));
			records.add(gift);
		}
	}

	public ArrayList<Gift> getRecords() {
		return records;
	}
}
