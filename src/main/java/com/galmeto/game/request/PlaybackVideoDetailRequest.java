/*
 * Describes an authenticated HTTP call for one playback video. The task keeps the video id, builds
 * its URL through RequestUrls, and parses each reply into a new FollowGiftListParser.
 */
package com.galmeto.game.request;

import com.galmeto.game.parser.FollowGiftListParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;

public class PlaybackVideoDetailRequest extends HttpTask {

	private long videoId;

	@Override
	public BaseParser createResult() {
		return newResponse();
	}


	public PlaybackVideoDetailRequest(long videoId,TaskCallback<FollowGiftListParser> callback) {
		super(callback);
		this.videoId = videoId;
	}


	@Override
	public String getUrl() {
		return RequestUrls.getPlaybackVideoDetailUrl(videoId);
	}


	public FollowGiftListParser newResponse() {
		return new FollowGiftListParser();
	}

	/**
	 * Same value as the FuncTag that getPlaybackVideoDetailUrl puts in this request's URL.
	 */
	@Override
	public int getRequestCode() {
		return 80015003;
	}

	@Override
	public boolean needsLogin() {

		return true;
	}	

}
