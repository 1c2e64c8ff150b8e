/*
 * Retry action for the error view: it re-requests the family detail and the room list, which shows
 * the loading view again, and reruns refreshMyRoom, which skips guests.
 */
package com.galmeto.meshow.family;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final FamilyInfoHandler handler;

	RetryClickListener(FamilyInfoHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.loadFamilyDetail();
		handler.activity.loadFamilyRooms();
		handler.activity.refreshMyRoom();
	}
}
