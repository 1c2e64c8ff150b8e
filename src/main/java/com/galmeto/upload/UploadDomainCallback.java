/*
 * Relays progress, success and failure of a timed upload to the listener, each time with the same
 * JSON built from the uploader's url, thumbUrl and local path plus the domain and dateTime held
 * here. Success is reported straight away, with no confirmation request. url and thumbUrl stay
 * relative, and the domain is given in its own key.
 */
package com.galmeto.upload;

import com.galmeto.kkcommon.http.HttpResponseHandler;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class UploadDomainCallback extends HttpResponseHandler {
	final UploadFile uploader;
	final String domain;
	/**
	 * Echoed back in every payload next to fileName, so the listener can tell which upload an
	 * event belongs to.
	 */
	final long dateTime;

	UploadDomainCallback(UploadFile uploader, String domain, long dateTime) {
		this.uploader = uploader;
		this.domain = domain;
		this.dateTime = dateTime;
	}

	@Override
	public void onProgress(int pos, int length) {
		LogUtils2.info("UploadFile", "position=" + pos + " length=" + length);
		JSONObject mJsonObject = null;//构建Json对象  
        try {  
        	mJsonObject = new JSONObject();  
        	mJsonObject.put("thumbUrl", uploader.thumbUrl);  
        	mJsonObject.put("url", uploader.url);  
        	mJsonObject.put("fileName", uploader.localPath);
			mJsonObject.put("domain", domain);
			mJsonObject.put("dateTime", dateTime);
        } catch (JSONException e) {  
            e.printStackTrace();
        } 
		// mJsonObject is assigned before the puts, so if one put throws, the keys added so far are
		// still passed on.
		uploader.listener.onProgress(pos, length, mJsonObject);
	}
	
	@Override
	public void onSuccess(int pos, String header) {
		JSONObject mJsonObject = null;//构建Json对象  
        try {  
        	mJsonObject = new JSONObject();  
        	mJsonObject.put("thumbUrl", uploader.thumbUrl);
        	mJsonObject.put("url", uploader.url);
        	mJsonObject.put("fileName", uploader.localPath);
			mJsonObject.put("domain", domain);
			mJsonObject.put("dateTime", dateTime);
        } catch (JSONException e) {  
            e.printStackTrace();
        } 
		uploader.listener.onSuccess(mJsonObject);
	}

	@Override
	public void onFailure(Throwable e) {
		JSONObject mJsonObject = null;//构建Json对象
		try {
			mJsonObject = new JSONObject();
			mJsonObject.put("thumbUrl", uploader.thumbUrl);
			mJsonObject.put("url", uploader.url);
			mJsonObject.put("fileName", uploader.localPath);
			mJsonObject.put("domain", domain);
			mJsonObject.put("dateTime", dateTime);
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}
		uploader.listener.onFailure(e, mJsonObject);
	}
	
}
