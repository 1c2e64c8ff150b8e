/*
 * Groups categories by parent. Each entry of the totalList array yields a parentCataId key and a
 * list of Category objects built from its cataList, and that pair is stored in cataMap. It does
 * not read TagCode. parse returns 0 whenever totalList comes back as non-empty text that parses as
 * a JSON array, and -1 otherwise.
 */
package com.galmeto.game.room.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.game.room.model.Category;
import com.galmeto.kkcommon.net.parser.BaseParser;

public class CatalogListParser extends BaseParser {
//{"TagCode":"0","totalList":[{"cataList":[{"cataId":544540,"cataName":"休闲区"},{"cataId":18,"cataName":"手游专区"},{"cataId":957,"cataName":"电玩娱乐"},{"cataId":423,"cataName":"视频区"},{"cataId":32,"cataName":"桌面游戏"},{"cataId":544533,"cataName":"科技教育"},{"cataId":870,"cataName":"角色扮演"},{"cataId":544537,"cataName":"电子竞技"},{"cataId":908,"cataName":"动作游戏"}],"parentCataId":37},{"cataList":[{"cataId":4,"cataName":"网络游戏"},{"cataId":1,"cataName":"节奏游戏"},{"cataId":544534,"cataName":"抓娃娃"},{"cataId":2,"cataName":"格斗游戏"},{"cataId":3,"cataName":"桌面游戏"},{"cataId":544535,"cataName":"射击游戏"},{"cataId":544536,"cataName":"抽奖台"},{"cataId":0,"cataName":"其他游戏"}],"parentCataId":10002}]}

	private HashMap<Integer,ArrayList<Category>> cataMap = new HashMap<>();

	public HashMap<Integer,ArrayList<Category>> getCataMap(){
		return cataMap;
	}

	@Override
	public int parse(String jsonstr) {
		int resultCode = -1;
		try{
			json = new JSONObject(jsonstr);
			String totalList = getString("totalList");
			if(!TextUtils.isEmpty(totalList)){
                // totalList is read as text and parsed again as an array, so the value must come
                // back from getString as array text.
                JSONArray totalJsonObj = new JSONArray(totalList);
                Category category;
                int totalSize = totalJsonObj.length();
				for(int i = 0;i < totalSize;i++){
					try{
                        JSONObject itemJson = (JSONObject) totalJsonObj.get(i);
						// An entry without parentCataId is filed under key 0. Two entries with the
						// same parent id overwrite each other, and the later one wins.
						int parentId = 0;
						if(itemJson.has("parentCataId")){
							parentId = itemJson.getInt("parentCataId");
						}
                        ArrayList<Category>  cataList = new ArrayList<>();
						if(itemJson.has("cataList")){
                            JSONArray itemListJson = new JSONArray(itemJson.getString("cataList"));
							int itemListJsonSize = itemListJson.length();
							for (int j = 0; j < itemListJsonSize; j++) {
                                category = new Category();
                                JSONObject json0 = (JSONObject) itemListJson.get(j);
								if(json0.has("cataId")){
                                    // cataId is stored through setLevel and cataName through
                                    // setLabel. A missing key leaves that Category field at its
                                    // default.
                                    category.setLevel(json0.getInt("cataId"));
								}
								if(json0.has("cataName")){
                                    category.setLabel(json0.getString("cataName"));
								}
                                cataList.add(category);
							}
						}
						cataMap.put(parentId,cataList);
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
				}
				// Success is reported even when totalList was an empty array.
				resultCode = 0;
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		return resultCode;
	}
}
