/*
 * Rebuilds the shared GiftManager's categories from the frame's "giftList", one entry per type
 * with its gifts, and records each gift's name by its id. The version held in the manager's
 * selected index decides whether a list is applied at all.
 */
package com.galmeto.kkcommon.socket.message.parser;

import android.content.Context;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物列表消息：按分类（"typeId"、"typeName"、"gifts"）加入GiftManager；没有礼物的分类（背包）也加上
 */
public class GiftListMessage extends MessageTagParser {

	private Context context;

	public GiftListMessage(JSONObject json, Context context) {
		super(json);
		this.context = context;
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		JSONArray types = json.optJSONArray("giftList");
		// A frame without "giftList" returns before the version check, so the manager keeps both
		// its list and its version.
		if (types == null)
			return;
		GiftManager manager = GiftManager.getInstance();
		// The list of a version replaces the one the manager holds (its selected index is the
		// version the room asks with); a second answer of the version held adds nothing.
		int version = json.optInt("giftVersion", -1);
		// A missing "giftVersion" reads as -1, which never matches, so an unversioned list always
		// replaces the held one; with 5 held, a frame carrying 5 returns here, while a frame
		// carrying 6 clears and rebuilds.
		if (version != -1 && version == manager.getSelectedIndex()) {
			return;
		}
		manager.clearGiftCategories();
		manager.setSelectedIndex(version);
		for (int i = 0; i < types.length(); i++) {
			JSONObject type = types.optJSONObject(i);
			if (type == null)
				continue;
			int typeId = type.optInt("typeId");
			String typeName = type.optString("typeName");
			JSONArray gifts = type.optJSONArray("gifts");
			// A type whose "gifts" key is absent gets no tab at all, unlike a type with an empty
			// array.
			if (gifts == null)
				continue;
			if (gifts.length() == 0) {
				// A type listed without gifts (the user's package, 256) still gets its tab; its
				// gifts come with their counts (10010354).
				GiftCategory category = new GiftCategory();
				category.setCategoryId(typeId);
				category.setCategoryName(typeName);
				manager.insertCategory(category);
			}
			for (int j = 0; j < gifts.length(); j++) {
				JSONObject g = gifts.optJSONObject(j);
				// Non-object gift entries are skipped; missing keys give 0 or empty strings.
				if (g == null)
					continue;
				Gift gift = new Gift();
				gift.setGiftId(g.optInt("giftId"));
				gift.setName(g.optString("giftName"));
				gift.setPrice(g.optLong("price"));
				gift.setPicUrl(g.optString("picUrl"));
				manager.putGiftName(gift.getGiftId(), gift.getName());
				manager.addCategoryWithGift(typeId, typeName, gift);
			}
		}
	}
}
