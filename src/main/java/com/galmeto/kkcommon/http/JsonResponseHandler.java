/*
 * Parses response bodies as JSON on the main thread. A body that parses as a JSON object goes to
 * onSuccess(JSONObject), and anything else is turned into a failure. Failures pass the body as a
 * JSONObject, as a JSONArray, or else as the raw text to the string onFailure.
 */
package com.galmeto.kkcommon.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 把响应体解析为JSON的回调：成功时onSuccess(JSONObject)，失败时按响应体给出JSONObject、JSONArray或原文。
 */
public class JsonResponseHandler extends HttpResponseHandler {

	public void onSuccess(JSONObject body) {
	}

	public void onFailure(Throwable e, JSONObject body) {
	}

	public void onFailure(Throwable e, JSONArray body) {
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		try {
			Object json = parse(content);
			if (json instanceof JSONObject) {
				onSuccess((JSONObject) json);
			} else {
				// A 2xx body that is a JSON array, a bare value or blank is reported as a failure.
				handleFailure(new JSONException("not a JSON object"), content);
			}
		} catch (JSONException e) {
			handleFailure(e, content);
		}
	}

	@Override
	void handleFailure(Throwable e, String content) {
		Object json = null;
		try {
			// Parse errors are ignored here; the body then goes on as raw text.
			json = parse(content);
		} catch (JSONException ignored) {
		}
		if (json instanceof JSONObject) {
			onFailure(e, (JSONObject) json);
		} else if (json instanceof JSONArray) {
			onFailure(e, (JSONArray) json);
		} else {
			// Reached for null, blank, unparseable or scalar bodies, and for network errors where
			// content is null.
			onFailure(e, content);
		}
	}

	/**
	 * Returns null for null or blank text; otherwise nextValue may return a JSONObject, a
	 * JSONArray, or a scalar such as a String or Number.
	 */
	private Object parse(String content) throws JSONException {
		if (content == null)
			return null;
		String s = content.trim();
		if (s.length() == 0)
			return null;
		return new JSONTokener(s).nextValue();
	}
}
