/*
 * Reads a category list answer into Category objects. parse checks TagCode and, only when it is 0,
 * walks the "cataList" array, copying each entry's fields into a new Category appended to the list
 * that getCategories returns. The parsed JSON stays in json so getVersion can read it later, until
 * clear drops it.
 */
package com.galmeto.game.room.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.game.room.model.Category;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class CategoryListParser extends BaseParser {

	private String logTag = CategoryListParser.class.getSimpleName();
	private ArrayList<Category> categories;

	public CategoryListParser() {

		categories = new ArrayList<Category>();
	}

	public ArrayList<Category> getCategories() {
		return categories;
	}

	/**
	 * Version of the category list that the answer carries, null when it has none; read before
	 * clear().
	 */
	public String getVersion() {
		return json != null ? json.optString("version", null) : null;
	}

	/**
	 * Drops the parsed JSON; the category list is kept, since it was handed on with the result.
	 */
	public void clear() {
		json = null;
	}

	@Override
	public int parse(String jsonStr) {

		int tagCode = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				tagCode = code != null ? Integer.parseInt(code) : -1;
				if (tagCode == 0) {
					String cataListStr = getString("cataList");
					String pathPrefix = getString("pathPrefix");
					if (!TextUtils.isEmpty(cataListStr)) {
						// A bad entry, such as an element that is not an object, ends the loop
						// early but keeps the categories added so far and the 0 result.
						try {
							JSONArray cataArray = new JSONArray(cataListStr);
							int length = cataArray.length();
							for (int i = 0; i < length; i++) {
								JSONObject categoryObj = (JSONObject) cataArray.get(i);
								Category category = new Category();
								if (categoryObj.has("cataName")) {
									category.setLabel(categoryObj.getString("cataName"));
								}
								if (categoryObj.has("cataId")) {
									category.setLevel(categoryObj.getInt("cataId"));
								}
								if (categoryObj.has("cataPic")) {
									// The picture path is joined to pathPrefix by plain
									// concatenation, for example prefix "img/" and "a.png" give
									// "img/a.png".
									category.setDescription(pathPrefix + categoryObj.getString("cataPic"));
								}
								if (categoryObj.has("cataPeople")) {
									category.setOrder(categoryObj.getInt("cataPeople"));
								}
								categories.add(category);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						LogUtils2.error(logTag, "cataList value null");
					}
				}
			}
		} catch (Exception e) {
			// Any failure at the top level, including a TagCode that is not a number, reports -1.
			e.printStackTrace();
			tagCode = -1;
		}
		return tagCode;
	}

}
