/*
 * Turns a JSON answer into a list of danmaku items. parse reads TagCode and, only when it is 0,
 * walks the "barrages" array. For each entry it takes an item from
 * master.flame.danmaku.b.b.a.c.a().t.a(1) and fills it from the entry's msg and time plus fixed
 * values. Items pile up in barrages across calls, and release empties that list and sets it to
 * null, so release must come after getBarrages is done with.
 */
package com.galmeto.game.room.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class BarrageParser extends BaseParser {

	private final String logTag = BarrageParser.class.getSimpleName();

	private ArrayList<master.flame.danmaku.b.b.c> barrages = new ArrayList<master.flame.danmaku.b.b.c>();

	@Override
	public int parse(String jsonStr) {

		try {
			json = new JSONObject(jsonStr);

			int tagCode = -1;
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				tagCode = code != null ? Integer.parseInt(code) : -1;
				if (tagCode == 0) {
					String barragesAry = this.getString("barrages");
					if (!TextUtils.isEmpty(barragesAry)) {
						JSONArray ary = new JSONArray(barragesAry);
						for (int i = 0, size = ary.length(); i < size; i++) {
							// A malformed entry skips only itself and the loop goes on with the
							// next index; an entry for which a(1) gives null is dropped silently.
							try {
								JSONObject barrageJO = ary.getJSONObject(i);
								LogUtils2.d(logTag, ">>_parse : " + barrageJO);
								master.flame.danmaku.b.b.c item = null;
								item = master.flame.danmaku.b.b.a.c.a().t.a(1);
								if (item != null) {
									String msg = barrageJO.has("msg") ? barrageJO.getString("msg") : null;
									long time = barrageJO.has("time")  ? barrageJO.getLong("time") : 0;
									item.c = msg;
									item.m = 15;
									item.n = 1;
									item.b = time;
									item.l = 0;
									barrages.add(item);
								}
							} catch (JSONException e) {
							}
						}
					}
				}
			}

			// Returns the TagCode as read; other failures, such as a non-numeric TagCode, fall
			// through to -1.
			return tagCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void release() {
		barrages.clear();
		barrages = null;
		json = null;
	}

	public ArrayList<master.flame.danmaku.b.b.c> getBarrages() {
		return barrages;
	}

}
