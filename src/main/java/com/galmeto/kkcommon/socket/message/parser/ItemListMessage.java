/*
 * Reads one page of items: its start position, the total count and the entries, which readItems
 * turns into ItemInfo objects. NoticeListMessage uses the same readItems.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页物品列表消息："itemList"数组，"start"起始位置，"total"总数
 */
public class ItemListMessage extends MessageTagParser {

	private List<ItemInfo> itemList;
	private int startPos;
	private int total;

	public ItemListMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		startPos = readInt("start");
		total = readInt("total");
		// readItems never returns null, so after parsing a frame itemList is a list even when
		// "itemList" is missing.
		itemList = readItems(json.optJSONArray("itemList"));
	}

	/**
	 * Package-private so NoticeListMessage can reuse it. Each object copies id, name, description,
	 * image, count, enabled, type, index and seconds, and non-object entries are skipped.
	 */
	static ArrayList<ItemInfo> readItems(JSONArray array) {
		ArrayList<ItemInfo> list = new ArrayList<ItemInfo>();
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null)
				continue;
			ItemInfo info = new ItemInfo();
			info.id = item.optInt("id");
			info.name = item.optString("name");
			info.description = item.optString("description");
			info.imageUrl = item.optString("imageUrl");
			info.count = item.optInt("count");
			info.enabled = item.optBoolean("enabled");
			info.type = item.optInt("type");
			info.index = item.optInt("index");
			info.seconds = item.optLong("seconds");
			list.add(info);
		}
		return list;
	}

	public List<ItemInfo> getItemList() {
		return itemList;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getTotal() {
		return total;
	}
}
