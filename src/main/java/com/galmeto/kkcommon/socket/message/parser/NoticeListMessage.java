/*
 * Reads the frame's "itemList" into ItemInfo objects through ItemListMessage.readItems.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.ItemInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 物品列表消息："itemList"数组
 */
public class NoticeListMessage extends MessageTagParser {

	private ArrayList<ItemInfo> items;

	public NoticeListMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		// items is an empty list when the array is missing, and null only when there is no frame.
		items = ItemListMessage.readItems(json.optJSONArray("itemList"));
	}

	public ArrayList<ItemInfo> getItems() {
		return items;
	}
}
