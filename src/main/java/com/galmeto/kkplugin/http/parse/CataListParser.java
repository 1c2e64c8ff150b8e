/*
 * Turns a response into a list of CheckItem catalog entries: parse reads TagCode, and only when it
 * is 0 walks the cataList array, mapping cataId to index and cataName to label. Entries are
 * appended to the held list, so they pile up over repeated parse calls until reset replaces the
 * list.
 */
package com.galmeto.kkplugin.http.parse;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkplugin.model.CheckItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CataListParser extends BaseParser {

	private ArrayList<CheckItem> catalogs = new ArrayList<CheckItem>();
	
	public ArrayList<CheckItem> getCatalogs(){
		return catalogs;
	}
	
	/**
	 * Returns the parsed TagCode. It returns -1 when the code is absent or not a number, or when
	 * any step throws. Items added before a throw stay in the list.
	 */
	@Override
	public int parse(String jsonStr) {
		
		int ret = -1;
		
		try {
			json = new JSONObject(jsonStr);
			String tmp;
			if (json.has("TagCode")) {
				tmp = json.getString("TagCode");
				if (tmp != null)
					ret = Integer.parseInt(tmp);
				else
					ret = -1;
				if (ret == 0) {
					if (json.has("cataList")) {
						tmp = json.getString("cataList");
						JSONArray arr = new JSONArray(tmp);
						CheckItem cat;
						int len = arr.length();
						for (int i = 0; i < len; i++) {
							cat = new CheckItem();
							JSONObject j = (JSONObject) arr.get(i);
							if(j.has("cataId")){
								cat.index = j.getInt("cataId");
							}
							if(j.has("cataName")){
								 cat.label = j.getString("cataName");
							}
							catalogs.add(cat);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
	
	public void reset() {
		json = null;
		
		if(catalogs != null){
			catalogs.clear();
			// Leaves an empty list, so getCatalogs and a further parse keep working.
			catalogs = new ArrayList<CheckItem>();
		}
	}
}
