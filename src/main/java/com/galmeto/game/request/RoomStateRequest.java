/*
 * Authenticated HTTP task that asks for one room's state. Its URL comes from
 * RequestUrls.getRoomStateUrl, and each result is a fresh RedPacketInfoParser created by
 * showError.
 */
package com.galmeto.game.request;

import com.galmeto.game.parser.RedPacketInfoParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;

public class RoomStateRequest extends HttpTask {

	private long roomId;

	@Override
	public BaseParser createResult() {
		return showError();
	}


	public RoomStateRequest(long roomId,TaskCallback<RedPacketInfoParser> callback) {
		super(callback);
		this.roomId = roomId;
	}


	public long getRoomId() {
		return roomId;
	}


	@Override
	public String getUrl() {
		return RequestUrls.getRoomStateUrl(roomId);
	}


	public RedPacketInfoParser showError() {
		return new RedPacketInfoParser();
	}

	@Override
	public int getRequestCode() {
		return 80013001;
	}

	@Override
	public boolean needsLogin() {

		return true;
	}

	/**
	 * Equality depends only on the room id, so two tasks with different callbacks for the same
	 * room compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof RoomStateRequest && ((RoomStateRequest) obj).getRoomId() == roomId;
	}

}
