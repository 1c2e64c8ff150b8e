/*
 * Sends the second server call of an untimed upload: user, picture type, token and the stored
 * file's url go as one JSON string under "parameter" to the configured upload URL. It keeps url
 * and thumbUrl on itself so that the UploadConfirmCallback it creates can build full addresses
 * from them and the domain.
 */
package com.galmeto.upload;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager2;
import com.galmeto.kkcommon.http.HttpParams;

import org.json.JSONObject;

public class UploadConfirmRequest {
	
	public UploadListener listener;
	public String url = "";
	public String thumbUrl = "";

	public void confirm(UploadListener listener, final long userId, final int pictureType, String url, final String token, String thumbUrl, String domain) {
		this.listener = listener;
		JSONObject param = new JSONObject();
		try
		{
			param.put("FuncTag", 10004013);
			param.put("pictureType", pictureType);
			param.put("userId", userId);
			param.put("url", url);
			param.put("token", token);
			param.put("a", AppSettings.environment);
			param.put("platform", 2);
			// Stored here because UploadConfirmCallback reads request.url and request.thumbUrl
			// when the reply arrives.
			this.url = url;
			this.thumbUrl = thumbUrl;
		}
		catch (Exception e) {
			this.listener.onFailure(null, null);
			e.printStackTrace();
		}
		HttpParams params = new HttpParams();
		params.put("parameter", param.toString());
		UpyunHttpClient.send(ConfigManager2.getInstance().getUploadUrl(), params, new UploadConfirmCallback(this, domain));
	}
}
