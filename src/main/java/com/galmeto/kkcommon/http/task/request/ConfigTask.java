/*
 * Fetches RequestUrls.videoUploadUrl and parses the reply into an UploadTokenParser. As a
 * SimpleHttpTask it has type 1, so connection failures open a retry dialog and unexpected codes
 * toast; equality rests only on the request code.
 */
package com.galmeto.kkcommon.http.task.request;

import android.content.Context;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.UploadTokenParser;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.SimpleHttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;

public class ConfigTask extends SimpleHttpTask {
	

	public ConfigTask(Context context, TaskCallback callback) {
        super(context, callback);
    }

	@Override
	public BaseParser createResult() {
		return showError();
	}
	
	@Override
	public String getUrl() {
		return RequestUrls.videoUploadUrl();
	}
	
	public UploadTokenParser showError() {
		return new UploadTokenParser();
	}

	@Override
	public int getRequestCode() {
		return 20002050;
	}


}
