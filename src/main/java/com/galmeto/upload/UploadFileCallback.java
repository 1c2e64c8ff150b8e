/*
 * Handles the HTTP outcome of an untimed upload. Progress is forwarded with the domain put in
 * front of url and thumbUrl. On success the response header is parsed as JSON and an
 * UploadConfirmRequest is started, so the listener's success callback comes later from
 * UploadConfirmCallback. A failure body is parsed for its message, url, time and sign fields, and
 * any parse error becomes onFailure(null, null).
 */
package com.galmeto.upload;

import com.galmeto.kkcommon.http.HttpResponseHandler;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.upyun.UpYunException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class UploadFileCallback extends HttpResponseHandler {	
	final UploadFile uploader;

	UploadFileCallback(UploadFile uploader) {
		this.uploader = uploader;
	}
	
	@Override
	public void onProgress(int pos, int length) {
		LogUtils2.info("UploadFile", "position=" + pos + " length=" + length);
		JSONObject mJsonObject = null;//构建Json对象  
        try {  
        	mJsonObject = new JSONObject();  
        	mJsonObject.put("thumbUrl", uploader.domain+uploader.thumbUrl);  
        	mJsonObject.put("url", uploader.domain+uploader.url);  
        	mJsonObject.put("fileName", uploader.localPath);
        } catch (JSONException e) {  
            e.printStackTrace();
        } 
		uploader.listener.onProgress(pos, length, mJsonObject);
	}
	
	@Override
	public void onSuccess(int pos, String header) {
		try {
			// A header that is not JSON, or has no url key, throws JSONException and ends the flow
			// with onFailure(null, null) instead of confirming.
			JSONObject mJsonObject = new JSONObject(header);
			LogUtils2.info("UploadFile", "returnStr="+mJsonObject.getString("url"));
			UploadConfirmRequest confirmer = new UploadConfirmRequest();
			// Passes the relative url and thumbUrl; the confirm callback joins the domain on
			// later.
			confirmer.confirm(uploader.listener, uploader.userId, uploader.pictureType, uploader.url, uploader.token, uploader.thumbUrl, uploader.domain);
		} catch (JSONException e) {
			e.printStackTrace();
			uploader.listener.onFailure(null, null);
		}
	}
	
	@Override
	public void onFailure(Throwable e, String msg) {
		// A null msg leaves nothing to parse, so the listener gets no exception object, and e is
		// only logged.
		if (msg == null) {
			uploader.listener.onFailure(null, null);
			
			LogUtils2.error("UploadFile", "error="+e);
		}
		else {
			try {
				JSONObject mJsonObject = new JSONObject(msg);
				String message = mJsonObject.getString("message");
				String message2 = new String(message.getBytes("UTF-8"),"UTF-8");
				String returnUrl = mJsonObject.getString("url");
				long serverDate = mJsonObject.getLong("time");
				String sign = "";
				boolean bSignVerify = false;
				// sign wins when present. Otherwise non-sign is read but bSignVerify stays false.
				// With neither, sign stays empty.
				if (!mJsonObject.isNull("sign"))
				{
					bSignVerify = true;
					sign = mJsonObject.getString("sign");
				}
				else if (!mJsonObject.isNull("non-sign"))
				{            				
					sign = mJsonObject.getString("non-sign");
				}
				
				UpYunException e1 = new UpYunException(600, message2); 
				e1.signed = bSignVerify;
				e1.url = returnUrl;
				e1.time = serverDate;
				e1.signString = sign;			
				
				uploader.listener.onFailure(e, mJsonObject);
			} catch (IOException e1) {
				e1.printStackTrace();
				LogUtils2.error("UpoadFile e=31", e1.getMessage());
				uploader.listener.onFailure(null, null);
			} catch (java.lang.OutOfMemoryError e2) {
				e2.printStackTrace();
				LogUtils2.error("UpoadFile e=33", e2.getMessage());
				uploader.listener.onFailure(null, null);
			} catch (JSONException e2) {
				LogUtils2.error("UpoadFile e=32", e2.getMessage());
				uploader.listener.onFailure(null, null);
			}
		}
	}

}
