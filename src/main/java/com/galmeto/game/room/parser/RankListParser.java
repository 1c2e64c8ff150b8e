/*
 * Builds one RoomGroup from a ranking response. The group gets the rank total and image prefix,
 * then the anchor, the current user and each array entry become room items that point back to it.
 * Every field read goes through the inherited json field, so parseUserBase repoints json at the
 * item being read before parseRankItem reads ranking and contribution. parse returns the TagCode,
 * or -1 for empty input. A JSONException after a zero code still returns 0 with the group partly
 * filled.
 */
package com.galmeto.game.room.parser;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.game.room.model.IndexedRoomItem;
import com.galmeto.game.room.model.RoomGroup;
import com.galmeto.game.room.model.RoomItem;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.LevelParser;

/**
 * Parses a ranking: the anchor becomes the group owner, the current user the selected item, and
 * each rank entry as a rank item.
 */
public class RankListParser extends BaseParser {
	
	/**
	 * One group serves the whole parser, so a second parse adds more rank items to the same group.
	 */
	private RoomGroup rankResult = new RoomGroup();

	@Override
	public int parse(String jsonStr) {
		int tag = -1;

		try {
			if (!TextUtils.isEmpty(jsonStr)) {
				json = new JSONObject(jsonStr);
				// TagCode is read through getInt2 here rather than parsed from a string.
				tag = getInt2("TagCode");
				if (tag != 0)
					return tag;
				
				rankResult.setIndex(getInt2("rankTotal"));
				String host = getString("imagePrefix");
				// The image prefix is stored as the group's title.
				rankResult.setTitle(host);
				
				String anchor = getString("anchor");
				String user = getString("user");
				String rankList = getString("rankList");
				// All three sections are read as strings before any is parsed. parseUserBase
				// replaces json with each nested object, so a top-level read after it would hit
				// the wrong object.
				parseAnchor(anchor);
                parseUser(user);
                parseRankList(rankList);
			}

		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tag;
	}
	
	private void parseUser(String userString) throws JSONException{
        if (rankResult != null && !TextUtils.isEmpty(userString)) {
        	IndexedRoomItem user = new IndexedRoomItem();
        	parseRankItem(new JSONObject(userString), user);
            rankResult.setSelected(user);
        }
    }
	
	private void parseRankItem(JSONObject json,  IndexedRoomItem item) throws JSONException{
		if (rankResult != null && item != null && json != null) {
			parseUserBase(json, item);
			// These reads depend on parseUserBase having just pointed json at this entry. ranking
			// goes into index, and contribute overwrites the bcoin value that parseUserBase put
			// into code.
			item.setIndex(getInt2("ranking"));
			item.setCode(getInt2("contribute"));
        }
	}
	
	private void parseRankList(String rankJson) throws JSONException{
        int length;
        JSONArray jsonRankArray;
        IndexedRoomItem rank;
        if (rankResult != null && !TextUtils.isEmpty(rankJson)) {
            jsonRankArray = new JSONArray(rankJson);
            length = jsonRankArray.length();
            for (int i = 0; i < length; i++) {
            	rank = new IndexedRoomItem();
                JSONObject jsonObject = jsonRankArray.getJSONObject(i);
                parseRankItem(jsonObject, rank);
                rankResult.addItem(rank);
            }
        }
    }

	private void parseUserBase(JSONObject itemObject, RoomItem advBase) {
		if (itemObject != null && advBase != null) {
			// Reassigning the shared json field makes every getter below read from this item.
			// After parse returns, json holds the last item read, not the whole response.
			json = itemObject;
			advBase.setCode(getInt2("bcoin"));
			// gender is narrowed to short.
			advBase.setType((short) getInt2("gender"));
			advBase.setName(getString("nickname"));
			advBase.setAlias(getString("portrait"));
			advBase.setId(getLong2("userId"));
			advBase.setGroup(rankResult);
			// add level
			final String levelInfo = getString("bLevel");
			// bLevel is passed to LevelParser as text, and its result becomes the item's payload.
			// An empty value leaves the payload unset.
			if (!TextUtils.isEmpty(levelInfo)) {
				LevelParser levelParser = new LevelParser();
				levelParser.parse(levelInfo);
				advBase.setPayload(levelParser.getLevelInfo());
			}
		}
	}
	
	public RoomGroup getRankResult(){
		return rankResult;
	}
	
	private void parseAnchor(String itemString) throws JSONException {
        if (rankResult != null && !TextUtils.isEmpty(itemString)) {
        	JSONObject jsonObject = new JSONObject(itemString);
            // The anchor is a plain RoomItem, not indexed, so it gets no ranking or contribution.
            RoomItem item = new RoomItem();
            parseUserBase(jsonObject, item);
            rankResult.setOwner(item);
        }
    }
}
