/*
 * Reacts only to a finished pull-to-refresh: it reloads messages and tells the adapter a refresh
 * started. Pull and scroll-back do nothing.
 */
package com.galmeto.meshow.news;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.main.liveroom.PullToRefresh;

class RefreshListener implements PullToRefresh.UpdateHandler {
	
	final NewsGroupNotify activity;
	
	RefreshListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public void onPull() {}

	@Override
	public void onScrollBack() {}

	@Override
	public void onRefresh() {
		LogUtils2.verbose(this.activity.logTag, "onUpdate");
		// The same fixed timestamp is passed to loadMessages on every refresh.
		long timestamp = 922337203685477580L;
		this.activity.loadMessages(timestamp);
		this.activity.adapter.startRefresh();
	}

}
