/*
 * Reads per-URL Last-Modified and ETag values from a private preferences file and wraps them in a
 * RequestConfig; each of() call builds a new store over the same file.
 */
package com.bravavik;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按URL保存在SharedPreferences中的请求配置（Last-Modified、ETag）。
 */
public class RequestConfigStore {

	private static final String PREFS = "bravavik_request_config";

	private final SharedPreferences prefs;

	private RequestConfigStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static RequestConfigStore of(Context context) {
		return new RequestConfigStore(context);
	}

	/**
	 * @return 该URL保存过的配置，没有时为null
	 */
	public RequestConfig load(String url) {
		if (url == null)
			return null;
		// Keys are the URL plus a suffix, so "u" is stored under "u#lastModified" and "u#etag". A
		// config comes back when at least one of them exists, and its params map is empty.
		String lastModified = prefs.getString(url + "#lastModified", null);
		String etag = prefs.getString(url + "#etag", null);
		if (lastModified == null && etag == null)
			return null;
		RequestConfig config = new RequestConfig();
		config.setUrl(url);
		config.setLastModified(lastModified);
		config.setEtag(etag);
		return config;
	}
}
