/*
 * Retry button of the area detail page: reloads the room list for the area id currently stored in
 * AppSettings.
 */
package com.galmeto.meshow.area;

import android.view.View;

import com.galmeto.meshow.AppSettings;

class DetailRetryClickListener implements View.OnClickListener {
	final AreaDetailActivity activity;
	DetailRetryClickListener(AreaDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.loadList(AppSettings.getInstance().getAreaId());
	}

}
