/*
 * Reads a list of phrase strings. parse checks TagCode and, when it is 0, passes the "phrases"
 * array string to parsePhrases, which keeps the "key_value" text of each object entry. Results are
 * appended to phrases; release clears the list and sets it to null.
 */
package com.galmeto.game.room.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 短语
 *
 */
public class PhraseListParser extends BaseParser {

	private static final String logTag = PhraseListParser.class.getSimpleName();
	
	private final String phrasesKey = "phrases";

	private ArrayList<String> phrases = new ArrayList<String>();

	public PhraseListParser() {
	}

	public ArrayList<String> getPhrases() {
		return phrases;
	}

	@Override
	public int parse(String jsonStr) {
		int tagCode = -1;
        LogUtils2.info(logTag, "jsonStr->" + jsonStr);
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				tagCode = code != null ? Integer.parseInt(code) : -1;
				if (tagCode == 0) {
					String phrasesStr = getString(phrasesKey);
					if (phrasesStr != null) {
						phrases.addAll(parsePhrases(phrasesStr));
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			tagCode = -1;
		}
		return tagCode;
	}

	private ArrayList<String> parsePhrases(String str) {
		ArrayList<String> phrases = new ArrayList<String>();
		try {
			JSONArray phrasesArray = new JSONArray(str);
			int length = phrasesArray.length();
			for (int i = 0; i < length; i++) {
				// JSON null entries have the text "null" and are skipped, as are entries without
				// key_value.
				if (phrasesArray.get(i) != null && !phrasesArray.get(i).toString().equals("null")) {
					JSONObject phraseObj = (JSONObject) phrasesArray.get(i);
					if (phraseObj.has("key_value")) {
						phrases.add(phraseObj.getString("key_value"));
					}
				}
			}
		} catch (Exception e) {

			// A failure, such as an entry that is not an object, stops the loop but keeps the
			// phrases gathered before it.
			e.printStackTrace();
		}
		return phrases;
	}

	public void release() {
		json = null;
		if (phrases != null) {
			phrases.clear();
		}
		phrases = null;
	}
}
