/*
 * Turns the server's reply to the upload-confirmation post into the listener's success callback.
 * Before that it adds full addresses, made by putting the stored domain in front of the request's
 * relative url and thumbUrl. Failures go straight to the request's listener.
 */
package com.galmeto.upload;

import com.galmeto.kkcommon.http.JsonResponseHandler;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class UploadConfirmCallback extends JsonResponseHandler {
	
	final UploadConfirmRequest request;
	final String domain;

	UploadConfirmCallback(UploadConfirmRequest request, String domain) {
		this.request = request;
		this.domain = domain;
	}

	@Override
	public void onSuccess(JSONObject body) {
		LogUtils2.info("UploadFile", "UpyunClientConfirmUpload onSuccess ");
		try {
			// With domain "d/" and url "a.jpg", url becomes "d/a.jpg" while shortUrl keeps
			// "a.jpg".
			body.put("url", domain+request.url);
			body.put("thumbUrl", domain+request.thumbUrl);
			body.put("shortUrl", request.url);
			body.put("domain", domain);
		} catch (JSONException e) {
			request.listener.onFailure(null, null);
			e.printStackTrace();
		}
		request.listener.onSuccess(body);
	}

	@Override
	public void onFailure(Throwable e, JSONObject jsonObj) {
		LogUtils2.info("UploadFile", "UpyunClientConfirmUpload onFailure ");
		request.listener.onFailure(e, jsonObj);
	}
}
