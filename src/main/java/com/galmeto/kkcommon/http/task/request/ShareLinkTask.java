/*
 * Resolves a share id to room link data parsed by RoomSocketParser. The context goes to a private
 * field, not to HttpTask, so getContext() is null and no error UI is shown. isUiTask() routes it
 * to SyncExecutor. Equality and hash add shareId to the request code.
 */
package com.galmeto.kkcommon.http.task.request;

import android.content.Context;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.RoomSocketParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.CommonUtils;

public class ShareLinkTask  extends HttpTask  {
	private long shareId;
	private Context context3;
	public ShareLinkTask(long shareId, TaskCallback<RoomSocketParser> callback,Context context) {
		super(callback);
		this.shareId = shareId;
		this.context3 = context;
	}

	public BaseParser createResult() {
		return showError();
	}

	public String getUrl() {
		String result = RequestUrls.roomLinkUrl(shareId);
		// With AppSettings.isDebugLog set, the URL is passed through CommonUtils.resolveHostIp
		// with the stored context before use.
		if(AppSettings.isDebugLog){
			result = CommonUtils.resolveHostIp(result,context3);
		}
		return  result;
	}
	
	public RoomSocketParser showError() {
		return new RoomSocketParser();
	}
	
	@Override
	public int getRequestCode() {
		return 123;
	}
	
	@Override
	public boolean isUiTask() {
		return true;
	}
	
	@Override
	public boolean needsLogin() {
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (int) (shareId ^ (shareId >>> 32));
		return result;
	}


	

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ShareLinkTask other = (ShareLinkTask) obj;
		if (shareId != other.shareId)
			return false;
		return true;
	}


}
