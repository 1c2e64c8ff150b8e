/*
 * Close button of the area selection page: it finishes the page without changing the stored area.
 */
package com.galmeto.meshow.area;

import android.view.View;

class SelectCloseClickListener implements View.OnClickListener {
	final AreaSelectActivity activity;
	SelectCloseClickListener(AreaSelectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
