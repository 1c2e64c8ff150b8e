/*
 * Connects the first tab's pull-to-refresh gesture to its room list. A completed pull calls
 * refresh on firstListAdapter, while pull and scroll-back do nothing.
 */
package com.galmeto.meshow.main.liveroom;

class FirstTabRefreshHandle implements PullToRefresh.UpdateHandler {
	final StarLevelActivity activity;

	FirstTabRefreshHandle(StarLevelActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onRefresh() {
		// The adapter is read from the activity on every refresh, so initFirstTab must have run
		// before the first pull.
		activity.firstListAdapter.refresh();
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
