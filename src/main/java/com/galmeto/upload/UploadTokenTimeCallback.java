/*
 * Handles the reply to the timed token request. A TagCode of 0 starts a timed upload with the
 * returned credentials and the stored dateTime. Other outcomes report failure with a small JSON
 * holding the local path and dateTime. Each of the three failure overloads builds that JSON, tells
 * the listener, and then calls the parent's handler with the original arguments.
 */
package com.galmeto.upload;

import com.galmeto.kkcommon.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadTokenTimeCallback extends JsonResponseHandler {
	final UploadTokenRequest request;
	final long dateTime;

	UploadTokenTimeCallback(UploadTokenRequest request, long dateTime) {
		this.request = request;
		this.dateTime = dateTime;
	}

	@Override
	public void onSuccess(JSONObject body) {
		try {
			// A null body or a missing TagCode becomes -1 and is treated as a rejection.
			int tag = (body != null && body.has("TagCode")) ? body.getInt("TagCode") : -1;
			if (tag == 0) {
				String url = request.getStringField(body, "url");
				String policy = request.getStringField(body, "policy");
				String signature = request.getStringField(body, "signature");
				String bucket = request.getStringField(body, "bucket");
				String thumbUrl = request.getStringField(body, "thumbUrl");
				String domainName = request.getStringField(body, "domain");
				UploadFile file = new UploadFile(request.userId, request.pictureType, request.token);
				file.uploadWithTime(request.listener, policy, signature, bucket, request.localUrl, url, thumbUrl, domainName, dateTime);
			} else {
				// The server body is not passed on; the listener gets only fileName and dateTime,
				// the same payload as on network failure.
				JSONObject mJsonObject = null;//构建Json对象
				try {
					mJsonObject = new JSONObject();
					mJsonObject.put("fileName", request.localUrl);
					mJsonObject.put("dateTime", dateTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				request.listener.onFailure(null, mJsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable e, JSONArray jsonArr) {
		JSONObject mJsonObject = null;//构建Json对象
		try {
			mJsonObject = new JSONObject();
			mJsonObject.put("fileName", request.localUrl);
			mJsonObject.put("dateTime", dateTime);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		request.listener.onFailure(e, mJsonObject);
		// The listener is told first, so whatever the parent handler does happens after the
		// listener's callback.
		super.onFailure(e, jsonArr);
	}

	@Override
	public void onFailure(Throwable e, String res) {
		JSONObject mJsonObject = null;//构建Json对象
		try {
			mJsonObject = new JSONObject();
			mJsonObject.put("fileName", request.localUrl);
			mJsonObject.put("dateTime", dateTime);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		request.listener.onFailure(e, mJsonObject);
		super.onFailure(e, res);
	}

	@Override
	public void onFailure(Throwable e, JSONObject jsonObj) {
		JSONObject mJsonObject = null;//构建Json对象
		try {
			mJsonObject = new JSONObject();
			mJsonObject.put("fileName", request.localUrl);
			mJsonObject.put("dateTime", dateTime);
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}
		request.listener.onFailure(e, mJsonObject);
		super.onFailure(e, jsonObj);
	}
}
