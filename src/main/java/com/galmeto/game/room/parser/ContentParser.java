/*
 * Reads a plain content answer. parse succeeds with 0 only when "content" is non-empty, and only
 * then takes "ratio" if present; otherwise ratio keeps its default of 1.
 */
package com.galmeto.game.room.parser;

import android.text.TextUtils;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;

public class ContentParser extends BaseParser {

	private String content;
	private int ratio = 1;
	
	public ContentParser() {
		
	}
	
	public String getContent() {
		return content;
	}
	
	public int getRatio() {
		return ratio;
	}
	
	@Override
	public int parse(String jsonStr) {
		// No TagCode is checked here; success is judged by the content alone.
		int result = -1;
		
		try {
			json = new JSONObject(jsonStr);
			
			content = getString("content");
			if (!TextUtils.isEmpty(content)) {
				if (json.has("ratio")) {
					ratio = getInt2("ratio");
				}
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void release() {
		json = null;
	}
	
	
}
