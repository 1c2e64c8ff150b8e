/*
 * Asks a fixed pull host for a path keyed by userId and parses the reply with PathParser. No
 * context is passed, so no error UI appears. Equality adds userId to the request code, so
 * TaskManager treats requests for different users as distinct.
 */
package com.galmeto.kkcommon.http.task.request;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.PathParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;

public class IpPullTask extends HttpTask {
	
	long userId;
	
	public IpPullTask(long userId, TaskCallback<PathParser> callback) {
		super(callback);
		this.userId = userId;
	}
	
	public BaseParser createResult() {
		return showError();
	}

	public String getUrl() {
		return "http://pull-ip.stream.example/"+userId+"?get_url=5";		
	}
	
	public PathParser showError() {
		return new PathParser();
	}
	
	@Override
	public int getRequestCode() {
		return 4002;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Folds the 64-bit id into an int by XOR of its halves; userId 5 gives 31 * 4002 + 5 =
		// 124067.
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
		IpPullTask other = (IpPullTask) obj;
		if (userId != other.userId)
			return false;
		return true;
	}


}
