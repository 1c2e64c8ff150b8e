/*
 * Reads a live-mode limit response. When TagCode is 0, the modeList text goes to parseModeList,
 * whose LiveModeLimit items (roomMode and level) are appended to the held list, and applyStatus
 * and applyFailReason are taken from the top level. Results stay on the parser for getModeList and
 * getApplyStatus until reset empties the list and zeroes the status.
 */
package com.galmeto.kkplugin.http.parse;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.model.LiveModeLimit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveModeLimitParser extends BaseParser {
	
	private final String parserTag = "LiveModeLimitParser";
	
	private final String modeListKey = "modeList"; 
	private final String applyStatusKey = "applyStatus";
	private final String applyFailReasonKey = "applyFailReason";
	
	private ArrayList<LiveModeLimit> modeList = new ArrayList<LiveModeLimit>();
	
	private int applyStatus;
	private String applyFailReason;
	
	public ArrayList<LiveModeLimit> getModeList(){
		return modeList;
	}
	
	public int getApplyStatus(){
		return applyStatus;
	}

	/**
	 * Returns the parsed TagCode, or -1 for a missing or non-numeric code or any thrown exception.
	 * An applyStatus key left out of the response keeps the value from an earlier parse.
	 */
	@Override
	public int parse(String jsonStr) {
		
		int ret = -1;
		
		LogUtils2.info(parserTag, "jsonStr->" + jsonStr);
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
					tmp = getString(modeListKey);
					if (tmp != null)
						modeList.addAll(parseModeList(tmp));
					
					if(json.has(applyStatusKey)){
						applyStatus = getInt2(applyStatusKey);
					}
					
					if(json.has(applyFailReasonKey)){
						applyFailReason = getString(applyFailReasonKey);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}
	
	/**
	 * Builds a fresh list each call. On an error partway through, such as an element that is not
	 * an object, it logs the error and returns the items read so far, so parse still reports
	 * success.
	 */
	private ArrayList<LiveModeLimit> parseModeList(String jsonStr){
		
		ArrayList<LiveModeLimit> modeList = new ArrayList<LiveModeLimit>();
		
		JSONArray arr;
		try {
			arr = new JSONArray(jsonStr);
			int size = arr.length();
			for(int i=0; i<size; i++){
				JSONObject node = (JSONObject) (arr.get(i));
				LiveModeLimit mode = new LiveModeLimit();
				
				if(node.has("roomMode")){
					mode.setRoomMode(node.getInt("roomMode"));
				}
				if(node.has("level")){
					mode.setLevel(node.getInt("level"));
				}
				modeList.add(mode);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return modeList;
	}

	public void reset() {
		json = null;
		if (modeList != null)
			modeList.clear();
		// After reset the list is empty, so getModeList returns an empty list and a later parse
		// fills it afresh.
		modeList = new ArrayList<LiveModeLimit>();
		
		applyStatus = 0;
	}
}
