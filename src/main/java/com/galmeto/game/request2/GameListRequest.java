/*
 * An HTTP task with no parameters that requests the auth URL and parses the response with a new
 * UserFollowedIdsParser.
 */
package com.galmeto.game.request2;

import com.galmeto.game.parser.UserFollowedIdsParser;
import com.galmeto.game.request.RequestUrls;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;

public class GameListRequest extends HttpTask {
	@Override
	public BaseParser createResult() {
		// Returns whatever createParser builds, so overriding createParser changes the parser used
		// for this task's result.
		return createParser();
	}

	public GameListRequest(TaskCallback callback) {
		super(callback);
	}

	@Override
	public String getUrl() {
		return RequestUrls.getAuthUrl();
	}

	public UserFollowedIdsParser createParser() {
		return new UserFollowedIdsParser();
	}

	@Override
	public int getRequestCode() {
		return 10003005;
	}

}
