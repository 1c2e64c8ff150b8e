/*
 * Extracts only the gameListMD5 string, returning 0 when the key is present and -1 otherwise;
 * TagCode is not checked, and a parse failure also gives -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

public class GameListMd5Parser extends BaseParser {

	public String gameListMd5;

	@Override
	public int parse(String jsonStr) {
		int code = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("gameListMD5")) {
				gameListMd5 = getString("gameListMD5");
				code = 0;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

}
