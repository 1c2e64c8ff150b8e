/*
 * Loads the follow list for userId and parses the reply with FollowFansParser. It keeps its
 * context and sets getType() to 1, as SimpleHttpTask does, so connection failures open a retry
 * dialog and unexpected codes show a short toast. Equality and hash add userId to the request
 * code.
 */
package com.galmeto.kkcommon.http.task.request;

import android.content.Context;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.FollowFansParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;

public class UserInfoTask extends HttpTask {
	
	private long userId;

	public UserInfoTask(Context context, long userId, TaskCallback<FollowFansParser> callback) {
		super(context, callback);
		this.userId=userId;
	}

	@Override
	public int getType() {
		return 1;
	}

	
	@Override
	public BaseParser createResult() {
		return showError();
	}
	
	
	public FollowFansParser showError() {
		return new FollowFansParser();
	}
	
	@Override
	public String getUrl() {
		return RequestUrls.followListUrl(userId);
	}

	@Override
	public int getRequestCode() {
		return 10003001;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// userId 1 gives 31 * 10003001 + 1 = 310093032, which still fits in an int.
		result = prime * result + (int) (userId ^ (userId >>> 32));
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
		UserInfoTask other = (UserInfoTask) obj;
		if (userId != other.userId)
			return false;
		return true;
	}

	@Override
	public boolean needsLogin() {
		return true;
	}

}
