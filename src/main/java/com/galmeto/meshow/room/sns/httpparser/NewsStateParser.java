/*
 * Parses a list of news ids with their states into CountHolder entries, where total holds the
 * newsId and count holds the state. toStateMap can turn these into a map. Returns -1 without
 * TagCode, the TagCode when nonzero, and 103 on an exception.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.struct.CountHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态状态列表解析类
 */
public class NewsStateParser extends BaseParser {

	/**
	 * parse appends without clearing, so repeated calls accumulate entries.
	 */
	public ArrayList<CountHolder> stateList = new ArrayList<CountHolder>();;
	public int lastState = 0;
	public int stateFlag = 0;
	private final String stateArrayKey = "stateArray";
	private final String newsIdKey = "newsId";
	private final String stateKey = "state";

	public NewsStateParser() {
	}

	@Override
	public int parse(String jsonStr) {
		int result = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				result = (code != null) ? Integer.parseInt(code) : -1;
			} else
				return result;

			if (result != 0)
				return result;

			JSONArray array = json.optJSONArray(stateArrayKey);
			if(array != null){
			for (int i =0; i<array.length(); i++) {
				JSONObject stateObjJson  = array.getJSONObject(i);
				CountHolder roomHolder = new CountHolder();
				roomHolder.total = stateObjJson.optLong(newsIdKey);
				roomHolder.count = stateObjJson.optInt(stateKey);
				stateList.add(roomHolder);
			}
			}
		} catch (Exception e) {
			result = 103;
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Keys are newsIds, and a repeated newsId keeps the later state. For example, (7, 1) followed
	 * by (7, 2) gives {7=2}.
	 */
	public HashMap<Long, Integer> toStateMap(){
		HashMap<Long, Integer> hashMap = new HashMap<Long, Integer>();
		for (int i = 0; i < stateList.size(); i++) {
			hashMap.put(stateList.get(i).total, stateList.get(i).count);
		}
		return hashMap;
	}
}
