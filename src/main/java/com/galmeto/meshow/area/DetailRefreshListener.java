/*
 * Connects pull-to-refresh on the area detail page to RoomListAdapter.refresh, while onPull and
 * onScrollBack do nothing; the header is reset later in the activity's onMsg.
 */
package com.galmeto.meshow.area;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

class DetailRefreshListener implements PullToRefresh.UpdateHandler {
	final AreaDetailActivity activity;
	DetailRefreshListener(AreaDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPull() {
		
	}
	
	@Override
	public void onRefresh() {
		if (activity.adapter != null) {
			activity.adapter.refresh();
		}
	}
	
	@Override
	public void onScrollBack(){
		
	}
}
