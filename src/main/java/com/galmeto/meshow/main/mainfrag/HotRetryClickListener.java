/*
 * Retry click handler: when a listener is set, it requests a refresh and sends message 1, which
 * shows the loading view.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

class HotRetryClickListener implements View.OnClickListener {
	final RoomListHost owner;

	HotRetryClickListener(RoomListHost owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.listener != null){
			owner.listener.onRefresh();
			owner.handler.sendEmptyMessage(1);
		}
	}
}
