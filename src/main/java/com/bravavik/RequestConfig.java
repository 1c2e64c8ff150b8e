/*
 * Holds one request address, its POST parameters and the Last-Modified and ETag values of its
 * previous response. The two validator setters are package-private, so only code in this package,
 * such as RequestConfigStore.load, fills them.
 */
package com.bravavik;

import java.util.HashMap;

/**
 * 一个请求地址的配置：URL、POST参数以及上次响应的Last-Modified和ETag。
 */
public class RequestConfig {

	private String url;
	private String lastModified;
	private String etag;
	private final HashMap<String, String> params = new HashMap<String, String>();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns the live map; callers add parameters by changing it.
	 */
	public HashMap<String, String> getParams() {
		return params;
	}

	public String getLastModified() {
		return lastModified;
	}

	public String getEtag() {
		return etag;
	}

	void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	void setEtag(String etag) {
		this.etag = etag;
	}
}
