/*
 * Reads a user's family membership into public fields. A non-zero TagCode is returned at once. A
 * response without TagCode still has its fields read and returns -1. Exceptions are printed, and
 * the tag read so far is returned.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;

import org.json.JSONObject;

public class FamilyInfoParser extends BaseParser {

	public int memberState;
	public int memberGrade;

	public int familyId;
	public String familyName;

	@Override
	public int parse(String jsonString) {
		int tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null) {
					tag = Integer.parseInt(tagCode);
				}
				if (tag != 0) {
					return tag;
				}
			}
			// Each field is assigned only when its key is present, so a missing key keeps the
			// value from an earlier parse.
			if (json.has("memberState")) {
				this.memberState = getInt2("memberState");
			}
			if (json.has("memberGrade")) {
				this.memberGrade = getInt2("memberGrade");
			}
			if (json.has("familyId")) {
				this.familyId = getInt2("familyId");
			}
			if (json.has("familyName")) {
				this.familyName = getString("familyName");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tag;
	}

	public void reset() {
		json = null;
	}
}
