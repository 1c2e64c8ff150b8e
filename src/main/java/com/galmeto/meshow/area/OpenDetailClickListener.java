/*
 * Runs after a city is chosen: it closes the selection page and opens AreaDetailActivity, which
 * reads the newly stored area id from AppSettings.
 */
package com.galmeto.meshow.area;

import android.content.Intent;
import android.view.View;

class OpenDetailClickListener implements View.OnClickListener {
	final AreaSelectActivity activity;
	OpenDetailClickListener(AreaSelectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		Intent intent = new Intent(activity, AreaDetailActivity.class);
		activity.startActivity(intent);
	}

}
