/*
 * Parses a gift-ticket list response. The raw text is logged and read into the inherited json
 * object. A TagCode of 0 unlocks reading userId and the list entries, which become GiftTicket
 * objects appended to gifts. parse returns -1 when TagCode is absent or empty, or when the JSON is
 * invalid. gifts is created once and parse never clears it, so repeated calls append; release
 * empties it and then sets it to null.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.GiftTicket;

public class GiftListParser extends BaseParser {

	private final String logTag = "GiftParser";
	private final String userIdKey = "userId";
	private final String listKey = "list";
	public long userId;
	public ArrayList<GiftTicket> gifts = new ArrayList<GiftTicket>();

	@Override
	public int parse(String jsonString) {
		LogUtils2.info(logTag, "jsonStr->" + jsonString);
		int tagCode = -1;
		try {
			json = new JSONObject(jsonString);

			String _tagCode;
			// TagCode is read only after has() confirms it. An empty value leaves tagCode at -1,
			// which skips everything below.
			if (json.has("TagCode") && !TextUtils.isEmpty(_tagCode = getString("TagCode"))) {
				tagCode = Integer.parseInt(_tagCode);
			}
			if (tagCode == 0) {
				if (json.has(userIdKey)) {
					userId = json.getLong(userIdKey);
				}

				if (json.has(listKey)) {
					// The list is read as text and parsed again, so a literal "null" value is
					// caught here and skipped instead of failing in the JSONArray constructor.
					String giftsString = json.getString(listKey);
					if (giftsString != null && !"null".equals(giftsString)) {
						try {
							JSONArray giftsArray = new JSONArray(giftsString);
							int length = giftsArray.length();
							for (int i = 0; i < length; i++) {
								if (giftsArray.get(i) != null && !giftsArray.get(i).toString().equals("null")) {
									JSONObject object = (JSONObject) giftsArray.get(i);
									GiftTicket giftTicket = new GiftTicket();
									// Entries without utId are dropped. When ticketId or
									// remainCount is missing, that field stays unset.
									if (object.has("utId")) {
										giftTicket.utId = object.getLong("utId");
										if (object.has("ticketId"))
											giftTicket.ticketId = object.getLong("ticketId");
										if (object.has("remainCount"))
											giftTicket.remainCount = object.getInt("remainCount");
										gifts.add(giftTicket);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tagCode = -1;
		}
		return tagCode;
	}

	public void release() {
		json = null;
		if (gifts != null)
			gifts.clear();
		gifts = null;
	}
}
