/*
 * Fetches room status for roomId and parses it with a StreamParser built from the stream type.
 * isUiTask() sends it to SyncExecutor. equals adds roomId and type to the request-code check,
 * while hashCode stays the inherited request code, so equal tasks still hash alike.
 */
package com.galmeto.kkcommon.http.task.request;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.StreamParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;

public class RoomStatusTask extends HttpTask {

	private long roomId;

	private int type;

	public RoomStatusTask(long roomId, int streamType,
			TaskCallback<StreamParser> callback) {
		super(callback);
		this.roomId = roomId;
		this.type = streamType;
	}

	public BaseParser createResult() {
		return showError();
	}

	public String getUrl() {
		return RequestUrls.roomStatusUrl(roomId);
	}

	public StreamParser showError() {
		return new StreamParser(type);
	}

	@Override
	public int getRequestCode() {
		return 60001002;
	}

	@Override
	public boolean isUiTask() {
		return true;
	}

	@Override
	public boolean needsLogin() {
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		// The casts run only after super.equals has confirmed the same class, so any other object
		// returns false instead of throwing.
		return super.equals(obj) && roomId == ((RoomStatusTask) obj).roomId && type == ((RoomStatusTask) obj).type;
	}
}
