/*
 * Handles the reply to the upload-token request. A TagCode of 0 means the server sent upload
 * credentials, which are read and used to start the file upload with the request's user, type,
 * token, listener and local path. Any other code, a missing TagCode or a null body reports failure
 * along with the body.
 */
package com.galmeto.upload;

import com.galmeto.kkcommon.http.JsonResponseHandler;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTokenCallback extends JsonResponseHandler {
	
	final UploadTokenRequest request;

	UploadTokenCallback(UploadTokenRequest request) {
		this.request = request;
	}

	@Override
	public void onSuccess(JSONObject body) {
		try {
			// A null body or one without TagCode gets -1, which falls into the failure branch.
			int tag = (body != null && body.has("TagCode")) ? body.getInt("TagCode") : -1;
			if (tag == 0) {
				String url = request.getStringField(body, "url");
				LogUtils2.debug("hsw", "upload success url start+" + url);
				String policy = request.getStringField(body, "policy");
				String signature = request.getStringField(body, "signature");
				String bucket = request.getStringField(body, "bucket");
				// Missing fields come back as empty strings. An empty policy, signature or bucket
				// then fails the checks in UpyunUploader.
				String domainName = request.getStringField(body, "domain");
				String thumbUrl = request.getStringField(body, "thumbUrl");
				UploadFile file = new UploadFile(request.userId, request.pictureType, request.token);
				file.upload(request.listener, policy, signature, bucket, request.localUrl, url, thumbUrl, domainName);
			} else {
				LogUtils2.error("TAG", "UploadFile failed=" + body);
				request.listener.onFailure(null, body);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			request.listener.onFailure(null, body);
		}
	}

	@Override
	public void onFailure(Throwable e, JSONObject jsonObj) {
		LogUtils2.error("UpyunClientGetFileName", "err=" + e);
		request.listener.onFailure(e, jsonObj);
	}
}
