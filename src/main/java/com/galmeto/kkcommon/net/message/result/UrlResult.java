/*
 * Holds one room's play addresses and the raw response.
 */
package com.galmeto.kkcommon.net.message.result;

import org.json.JSONObject;

import java.util.Map;

/**
 * 房间播放地址结果：主地址、各清晰度地址、原始JSON和错误码。release()只释放地址表。
 */
public class UrlResult {

	private final String url;
	private Map<String, String> urlMap;
	private final JSONObject object;
	private final long errorCode;

	public UrlResult(String url, Map<String, String> urlMap, JSONObject object, long errorCode) {
		this.url = url;
		this.urlMap = urlMap;
		this.object = object;
		this.errorCode = errorCode;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getUrlMap() {
		return urlMap;
	}

	public JSONObject getObject() {
		return object;
	}

	public long getErrorCode() {
		return errorCode;
	}

	public void release() {
		// Only the map is dropped: getUrlMap returns null afterwards, while url, object and
		// errorCode are final and stay readable.
		urlMap = null;
	}
}
