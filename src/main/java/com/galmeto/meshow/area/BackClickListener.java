/*
 * Closes the area detail page from its title-bar back button by running its back handling and then
 * finishing it.
 */
package com.galmeto.meshow.area;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final AreaDetailActivity activity;
	BackClickListener(AreaDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		activity.finish();
	}
	
}
