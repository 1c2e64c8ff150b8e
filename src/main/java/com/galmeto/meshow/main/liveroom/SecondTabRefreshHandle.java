/*
 * Connects the second tab's pull-to-refresh gesture to its room list. A completed pull calls
 * refresh on secondListAdapter, while pull and scroll-back do nothing.
 */
package com.galmeto.meshow.main.liveroom;

class SecondTabRefreshHandle implements PullToRefresh.UpdateHandler {
	final StarLevelActivity activity;

	SecondTabRefreshHandle(StarLevelActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onRefresh() {
		activity.secondListAdapter.refresh();
	}

	@Override
	public void onPull() {
		// do nothing
	}

	@Override
	public void onScrollBack() {
		// do nothing
	}
}
