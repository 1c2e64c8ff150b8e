/*
 * Turns a catalog response into one flat list of StatusInfo entries, in which each group's tag
 * entry is followed directly by that group's items. parse reads TagCode first and walks
 * catalogInfo only when the tag is 0. Entries pile up across calls until reset clears the list.
 * getCatalogs returns that same live list object.
 */
package com.galmeto.game.room.parser;

import com.galmeto.game.room.model.StatusInfo;
import com.galmeto.kkcommon.net.parser.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 分类列表 */
public class CatalogParser extends BaseParser {

	private String defaultTag;
	private StatusInfo currentCatalog;
	private ArrayList<StatusInfo> catalogs = new ArrayList<StatusInfo>();
	
	@Override
	public int parse(String jsonString) {
		int ret = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				ret = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (ret == 0) {
					String catalogInfo = getString("catalogInfo");
					if (catalogInfo != null) {
						JSONArray catalogsArray = new JSONArray(catalogInfo);
						JSONObject catalogItem;
						StatusInfo statusInfo;
						for (int i = 0; i < catalogsArray.length(); i++) {
							catalogItem = (JSONObject) catalogsArray.get(i);
							
							// When several groups carry defaultTag, the last one wins. A response
							// with none leaves the previous value in place, because reset does not
							// clear it.
							if (catalogItem.has("defaultTag")) {
								defaultTag = catalogItem.getString("defaultTag");
							}
							
							if (catalogItem.has("catalogTag")) {	
								currentCatalog = new StatusInfo();
								currentCatalog.setMessage(catalogItem.getString("catalogTag"));
								// Group headers get a code from their position: 0, -1, -2 and so
								// on. For example, the third group (i = 2) gets -2. The items
								// under a header carry their catalogId instead.
								currentCatalog.setCode(0 - i);
								catalogs.add(currentCatalog);
								
								if (catalogItem.has("catalogList")) {
									JSONArray catalogListArray = new JSONArray(catalogItem.getString("catalogList"));
									JSONObject catalogListItem;
									for (int j = 0; j < catalogListArray.length(); j++) {
										catalogListItem = (JSONObject) catalogListArray.get(j);
										// Items missing either catalogId or catalogName are
										// skipped without any error.
										if (catalogListItem.has("catalogId")
												&& catalogListItem.has("catalogName")) {
				
											currentCatalog = null;
											currentCatalog = new StatusInfo();
											currentCatalog.setCode(catalogListItem.getInt("catalogId"));
											currentCatalog.setMessage(catalogListItem.getString("catalogName"));
										
											catalogs.add(currentCatalog);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any parse or cast failure returns -1, including an array element that is not an
			// object. Entries added before the failure stay in the list.
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}

	public void reset() {
		catalogs.clear();
		json = null;
	}

	public ArrayList<StatusInfo> getCatalogs() {
		return catalogs;
	}

	public String getDefaultTag() {
		return defaultTag;
	}
}
