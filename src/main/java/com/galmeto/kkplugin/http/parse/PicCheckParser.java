/*
 * Parses a picture-check reply. On TagCode 0 it builds a Poster from picId, picPath and
 * checkstate, stored in picInfo for getPicInfo. Any exception returns -1.
 */
package com.galmeto.kkplugin.http.parse;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkplugin.model.Poster;

import org.json.JSONObject;

public class PicCheckParser extends BaseParser {

	public Poster picInfo;

	public Poster getPicInfo() {
		return picInfo;
	}

	private final String picIdKey = "picId";
	private final String picPathKey = "picPath";
	private final String checkStateKey = "checkstate";

	@Override
	public int parse(String jsonString) {
		int code = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String codeStr = json.getString("TagCode");
				if (codeStr != null)
					code = Integer.parseInt(codeStr);
				// The Poster is built only for code 0, so a non-zero reply leaves the earlier
				// picInfo in place until clearPicInfo or a later success.
				if (code == 0) {
					picInfo = new Poster();
					picInfo.setPicId(getInt2(picIdKey));
					picInfo.setPicPath(getString(picPathKey));
					picInfo.setCheckState(getInt2(checkStateKey));// 是否审核
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}

	public void clearPicInfo() {
		picInfo = null;
	}
}
