/*
 * Turns a category-list response into a parent category name plus a list of CataItem entries, each
 * with an id, a name and a stream mode mapped from the numeric cdnState. parse fills the instance
 * fields and returns the TagCode, or -1 when that key is missing, not numeric, or the JSON fails
 * to parse. Callers read the results through the getters afterwards. Items are appended to one
 * list that parse never resets, so a second response on the same instance adds to the first.
 */
package com.galmeto.game.room.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.model.StreamModes;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class CataParser extends BaseParser{
	private String logTag = CataParser.class.getName();

	private final String parentCataNameKey = "parentCataName";
	private final String parentCataIdKey = "parentCataId";
	private final String cataIdKey = "cataId"; 
	private final String cataNameKey = "cataName";
	private final String cataListKey = "cataList";
	private final String cdnStateKey = "cdnState";
	
	private String parentCataName;
	private ArrayList<CataItem> cataItems = new ArrayList<>();
	
	/**
	 * Holds one parsed category. The class is non-static, so each instance is created through the
	 * enclosing parser.
	 */
	public class CataItem{
		private int cataId;
		private String cataName;
		private StreamModes.StreamMode cdnState;
		
		public void setCataId(int cataId) {
			this.cataId = cataId;
		}
		
		public void setCataName(String cataName) {
			this.cataName = cataName;
		}
		
		public void setCdnState(StreamModes.StreamMode cdnState) {
			this.cdnState = cdnState;
		}
	}
	
	@Override
	public int parse(String jsonStr) {
		LogUtils2.info(logTag, "jsonStr->"+jsonStr);
		int resultCode = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCodeStr = json.getString("TagCode");
				resultCode = tagCodeStr != null ? Integer
						.parseInt(tagCodeStr) : -1;
				// Only a zero TagCode fills the results. Any other code is returned with
				// parentCataName and the list left as they were.
				if (resultCode == 0) {
					parentCataName = getString(parentCataNameKey);
					if (json.has(cataListKey)) {
						JSONArray cataArray = json.getJSONArray(cataListKey);
						if (cataArray != null && cataArray.length() > 0) {
							for (int i = 0; i < cataArray.length(); i++) {
								JSONObject cataObj = cataArray.getJSONObject(i);
								CataItem cataItem = new CataItem();
								cataItem.setCataId(readInt(cataObj, cataIdKey));
								cataItem.setCataName(readString(cataObj, cataNameKey));
								int cdnStateInt = readInt(cataObj, cdnStateKey);
								// cdnState 0 maps to API and 1 maps to CDN_HAVE. For 2 the result
								// depends on the stored first-run time, and any other value,
								// negatives included, falls to CDN_NEED_GET.
								if(0 == cdnStateInt){
									cataItem.setCdnState(StreamModes.StreamMode.API);
								}else if(1 == cdnStateInt){
									cataItem.setCdnState(StreamModes.StreamMode.CDN_HAVE);
								}else if(2 == cdnStateInt){
									// With cdnState 2, a positive first-run time picks
									// CDN_NEED_GET, and zero or a negative value picks API.
									if(GamePreferences.getInstance().getFirstRunTime() > 0l){
										cataItem.setCdnState(StreamModes.StreamMode.CDN_NEED_GET);
									}else{
										cataItem.setCdnState(StreamModes.StreamMode.API);
									}
								}else{
									cataItem.setCdnState(StreamModes.StreamMode.CDN_NEED_GET);
								}
								cataItems.add(cataItem);
							}
						}
					}				
				} 
			}else{
				resultCode = -1;
			}
		} catch (Exception e) {
			// Any failure lands here and gives -1, including a TagCode such as "ok" that
			// Integer.parseInt rejects. Items added before the failure stay in the list.
			e.printStackTrace();
			resultCode = -1;
		}
		return resultCode;
	}
	
	public String getParentCataName(){
		return parentCataName;
	}
	
	public ArrayList<CataItem> getCataItems(){
		return cataItems;
	}
	
	/**
	 * Clears and nulls the list, so getCataItems returns null afterwards, and a later parse that
	 * reaches an item ends in the catch with -1.
	 */
	public void release() {
		json = null;
		if(cataItems != null) {
			cataItems.clear();
			cataItems = null;
		}
	}
	
}
