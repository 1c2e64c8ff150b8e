/*
 * Passes a pull-to-refresh on to the host's RoomListListener when one is set; pull and scroll-back
 * events are ignored.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

class HotRefreshListener implements PullToRefresh.UpdateHandler {
	final RoomListHost owner;

	HotRefreshListener(RoomListHost owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		if(owner.listener != null){
			owner.listener.onRefresh();
		}
	}

	@Override
	public void onPull() {
	}

	@Override
	public void onScrollBack() {
	}
}
