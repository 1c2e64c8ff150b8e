/*
 * Connects the third tab's pull-to-refresh gesture to its room list. A completed pull calls
 * refresh on thirdListAdapter, while pull and scroll-back do nothing.
 */
package com.galmeto.meshow.main.liveroom;

class ThirdTabRefreshHandle implements PullToRefresh.UpdateHandler {
	final StarLevelActivity activity;

	ThirdTabRefreshHandle(StarLevelActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onRefresh() {
		activity.thirdListAdapter.refresh();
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
