/*
 * Authenticated HTTP task for a user id that the caller passes in. It builds its URL through
 * RequestUrls.getSendUserUrl and parses each reply into a new GiftSendTipsParser.
 */
package com.galmeto.game.request;

import com.galmeto.game.parser.GiftSendTipsParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;

public class SendUserRequest extends HttpTask {

	private long sendUserId;

	@Override
	public BaseParser createResult() {
		return newResponse();
	}


	/**
	 * Unlike the other requests here, this constructor takes the callback before the id.
	 */
	public SendUserRequest(TaskCallback<GiftSendTipsParser> callback,long sendUserId) {
		super(callback);
		this.sendUserId = sendUserId;
	}


	@Override
	public String getUrl() {
		return RequestUrls.getSendUserUrl(sendUserId);
	}


	public GiftSendTipsParser newResponse() {
		return new GiftSendTipsParser();
	}

	@Override
	public int getRequestCode() {
		return 80010019;
	}

	@Override
	public boolean needsLogin() {

		return true;
	}	

}
