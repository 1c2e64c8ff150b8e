/*
 * Binds one user id to a view, so that tapping the view asks the news list adapter to open that
 * user's room.
 */
package com.galmeto.meshow.news;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	
	final NewsListAdapter adapter;
	final long userId;

	AvatarClickListener(NewsListAdapter adapter, long userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		this.adapter.openRoom(this.userId);
	}

}
