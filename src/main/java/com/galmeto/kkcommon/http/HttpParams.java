/*
 * Collects form fields in insertion order and builds the urlencoded body that KKHttpClient.post
 * writes.
 */
package com.galmeto.kkcommon.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数（application/x-www-form-urlencoded），由KKHttpClient.post发送。
 */
public class HttpParams {

	/**
	 * LinkedHashMap keeps insertion order. Putting a key twice replaces its value but keeps its
	 * first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// A null key or value is dropped without any error.
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	/**
	 * Encodes each key and value as UTF-8; for example, a:"x y" and b:"1" give a=x+y&b=1. Empty
	 * params give an empty body.
	 */
	String encode() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
