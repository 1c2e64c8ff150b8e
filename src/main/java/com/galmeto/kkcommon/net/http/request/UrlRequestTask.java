/*
 * HTTP task that asks the flow interface to convert a stream address and its backup. getUrl builds
 * the request from the constructor values, and createResult hands the caller's addressJson to the
 * parser.
 */
package com.galmeto.kkcommon.net.http.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.MediaAddressParser;

import org.json.JSONObject;

/**
 * 联通免流地址转换：把播放地址（和备用地址）交给流量接口（20000004），返回的免流地址写回给定的地址JSON。
 */
public class UrlRequestTask extends HttpTask<MediaAddressParser> {

	private final String url;
	private final String slaveUrl;
	private final long roomId;
	private final JSONObject addressJson;

	public UrlRequestTask(String url, String slaveUrl, long roomId, JSONObject addressJson,
			TaskCallback<MediaAddressParser> callback) {
		super(callback);
		this.url = url;
		this.slaveUrl = slaveUrl;
		this.roomId = roomId;
		this.addressJson = addressJson;
	}

	@Override
	public String getUrl() {
		return RequestUrls.flowUrl(roomId, url, slaveUrl, "");
	}

	@Override
	public int getRequestCode() {
		return 20000004;
	}

	@Override
	public MediaAddressParser createResult() {
		MediaAddressParser parser = new MediaAddressParser(17666);
		// The same JSONObject the caller passed is attached, so anything the parser puts into it
		// is visible to the caller.
		parser.setExtra(addressJson);
		return parser;
	}
}
