/*
 * An HTTP task that requests the room URL built from the stored game id and gives the response to
 * a new ActivityListParser, whose result goes to the callback.
 */
package com.galmeto.game.request2;

import com.galmeto.game.parser.ActivityListParser;
import com.galmeto.game.request.RequestUrls;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;

public class GameDetailRequest extends HttpTask {
	private long gameId;

	@Override
	public BaseParser createResult() {
		// Delegates to createParser, so each call returns a new parser instance and a subclass
		// that overrides createParser changes the result type.
		return createParser();
	}

	public GameDetailRequest(TaskCallback<ActivityListParser> callback, long gameId) {
		super(callback);
		this.gameId = gameId;
	}

	@Override
	public String getUrl() {
		return RequestUrls.getRoomUrl(gameId);
	}

	public ActivityListParser createParser() {
		return new ActivityListParser();
	}

	@Override
	public int getRequestCode() {
		return 80010207;
	}

}
