/*
 * Fetches room data for a boxed userId and parses the reply into a RedPacketConfigParser. A null
 * userId is accepted by the constructor, hashCode and equals. getUrl unboxes it with longValue(),
 * so a null id throws when run() asks for the URL on the executor thread. No context is kept, so
 * no error UI appears.
 */
package com.galmeto.kkcommon.http.task.request;

import com.galmeto.kkcommon.net.FuncTags;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.RedPacketConfigParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;

public class RoomInfoTask extends HttpTask {
    
	private Long userId;
	
	public RoomInfoTask(Long userId, TaskCallback<RedPacketConfigParser> callback) {
        super(callback);
        this.userId = userId;
    }
    

    @Override
	public BaseParser createResult() {
		return showError();
	}


	@Override
	public boolean needsLogin() {
		return true;
	}
	
	
	public RedPacketConfigParser showError() {
		return new RedPacketConfigParser();
	}
	
	@Override
	public int getRequestCode() {
		return FuncTags.ROOM_INFO;
	}

	@Override
	public String getUrl() {
		return RequestUrls.roomUrl(userId.longValue());
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null id adds 0, so two null-id tasks hash alike, as equals also treats them as equal.
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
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
		RoomInfoTask other = (RoomInfoTask) obj;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		return true;
	}


}
