/*
 * Pull-to-refresh handler that reloads through the activity's checkMessages; the pull and
 * scroll-back callbacks are left empty.
 */
package com.galmeto.meshow.news;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

class RefreshListener2 implements PullToRefresh.UpdateHandler {

	final MessageNotification activity;
	
	RefreshListener2(MessageNotification activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.checkMessages();
	}

	@Override
	public void onPull() {
	}
	
	@Override
	public void onScrollBack() {
	}
}
