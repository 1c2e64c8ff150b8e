/*
 * Starts an upload by asking the server for credentials: user, picture type, token and local path
 * go as one JSON string under "parameter" to the configured upload URL. The reply reaches
 * UploadTokenCallback or UploadTokenTimeCallback, which read this object's fields to build the
 * UploadFile, so listener and localUrl are stored before sending.
 */
package com.galmeto.upload;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager2;
import com.galmeto.kkcommon.http.HttpParams;

import org.json.JSONObject;

public class UploadTokenRequest {
	
	public UploadListener listener;
	public long userId;
	public int pictureType;
	public String token;
	public String localUrl;

	public UploadTokenRequest(long userId, int pictureType, String token) {
		this.userId = userId;
		this.pictureType = pictureType;
		this.token = token;
	}
	
	public void requestUploadToken(UploadListener listener, String localUrl) {
		this.listener = listener;
		this.localUrl = localUrl;
		JSONObject param = new JSONObject();
		try
		{
			param.put("FuncTag", 10004012);
			param.put("pictureType", pictureType);
			param.put("localUrl", this.localUrl);
			param.put("userId", userId);
			param.put("token", token);
			param.put("a", AppSettings.environment);
			param.put("platform", 2);
		}
		catch (Exception e) {
			// A JSON error is only logged; the keys added before it are still sent.
			e.printStackTrace();
		}
        HttpParams params = new HttpParams();
		params.put("parameter", param.toString());
		UpyunHttpClient.send(ConfigManager2.getInstance().getUploadUrl(), params, new UploadTokenCallback(this));
	}
	
	/**
	 * Returns "" when the field is missing, is not a String (the cast throws), or when
	 * retJsonObject is null (has throws); each of these exceptions is caught here.
	 */
	String getStringField(JSONObject retJsonObject, String fieldName) {
		String ret = "";
		try {
			if (retJsonObject.has(fieldName)) {
				ret = (String) retJsonObject.get(fieldName);
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public void requestUploadTokenWithTime(UploadListener listener, String localUrl, final long dateTime) {
		this.listener = listener;
		this.localUrl = localUrl;
		JSONObject param = new JSONObject();
		try
		{
			// Two picture types switch to the other function tag and send fileType 1 or 2 in place
			// of pictureType. Every other type sends the same keys as requestUploadToken, except
			// that "a" is not sent here.
			if (pictureType == 5) {
				param.put("FuncTag", 10004014);
				param.put("fileType", 1);
			}else if (pictureType == 4097){
				param.put("FuncTag", 10004014);
				param.put("fileType", 2);
			} else {
				param.put("FuncTag", 10004012);
				param.put("pictureType", pictureType);
			}
			param.put("localUrl", this.localUrl);
			param.put("userId", userId);
			param.put("token", token);
			param.put("platform", 2);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
        HttpParams params = new HttpParams();
		params.put("parameter", param.toString());
		UpyunHttpClient.send(ConfigManager2.getInstance().getUploadUrl(), params, new UploadTokenTimeCallback(this, dateTime));
	}

}
