/*
 * Connects the fourth tab's pull-to-refresh gesture to its room list. A completed pull calls
 * refresh on fourthListAdapter, while pull and scroll-back do nothing.
 */
package com.galmeto.meshow.main.liveroom;

class FourthTabRefreshHandle implements PullToRefresh.UpdateHandler {
	final StarLevelActivity activity;

	FourthTabRefreshHandle(StarLevelActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onRefresh() {
		activity.fourthListAdapter.refresh();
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
