package com.galmeto.game.room.parser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON reply into a result code taken from TagCode. When that code is 0, it also reads a
 * hit flag that is true only when isHit equals 1. Text that is not valid JSON returns -1.
 */
public class HitStatusParser extends BaseParser{
		
	private boolean hit;
	
	@Override
	public int parse(String s) {
		int errCode = -1;
		try {
			json = new JSONObject(s);
			errCode = getInt2("TagCode");
			setResultCode(errCode);
			if (errCode == 0) {
				int txt = getInt2("isHit");
				hit = (txt == 1) ? true : false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return errCode;
	}
	
	public boolean isHit() {
		return hit;
	}

}
