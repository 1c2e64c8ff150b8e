/*
 * Callbacks for upload progress, success and failure, each with a JSON message that some failure
 * paths pass as null.
 */
package com.galmeto.upload;

import org.json.JSONObject;

public interface UploadListener {
	public void onFailure(Throwable e, JSONObject message);
	public void onProgress(int pos, int length, JSONObject message);
	public void onSuccess(JSONObject message);
}
