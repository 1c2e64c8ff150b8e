/*
 * Retry button of the area selection page: it calls loadCities again, which shows the loading view
 * and checks the network once more.
 */
package com.galmeto.meshow.area;

import android.view.View;

class SelectRetryClickListener implements View.OnClickListener {
	final AreaSelectActivity activity;
	SelectRetryClickListener(AreaSelectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.loadCities();
	}

}
