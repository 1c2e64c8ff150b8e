/*
 * Reads TagCode as the returned code and copies familyId and familyName into public fields when
 * they are present. Any exception, including one from a non-numeric TagCode, is printed, and the
 * code keeps whatever value it had reached.
 */
package com.galmeto.kkplugin.http.parse;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

public class FamilyParser extends BaseParser {

	@Override
	public int parse(String jsonString) {
		int code = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String codeStr = json.getString("TagCode");
				if (codeStr != null)
					code = Integer.parseInt(codeStr);
			}

			if (json.has("familyId")) {
				familyId = getInt2("familyId");
			}

			if (json.has("familyName")) {
				familyName = getString("familyName");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	public int familyId;
	public String familyName;
}
