/*
 * Loads the room-tag URL for a room and parses the reply into a RedPacketRecordListParser. The
 * Long argument is unboxed into a primitive field, so passing null throws NullPointerException in
 * the constructor. No context is kept, so no error UI appears. Equality and hash add roomId to the
 * request code.
 */
package com.galmeto.kkcommon.http.task.request;

import com.galmeto.kkcommon.net.FuncTags;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.RedPacketRecordListParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;

public class RelationTask extends HttpTask {
	
	private long roomId;
	
	public RelationTask(Long roomId,
			TaskCallback<RedPacketRecordListParser> callback) {
		super(callback);
		this.roomId = roomId;
	}

	@Override
	public boolean needsLogin() {
		return true;
	}

    @Override
	public BaseParser createResult() {
		return showError();
	}
    
    @Override
	public String getUrl() {
		return RequestUrls.roomTagUrl(roomId);
	}
    
    public RedPacketRecordListParser showError() {
		return new RedPacketRecordListParser();
	}

	@Override
	public int getRequestCode() {
		return FuncTags.RELATION;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (int) (roomId ^ (roomId >>> 32));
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
		RelationTask other = (RelationTask) obj;
		if (roomId != other.roomId)
			return false;
		return true;
	}

}
