/*
 * On any click, removes the main activity's back-play layer from its root view.
 */
package com.galmeto.meshow.main;

import android.view.View;

class ViewRemoveClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	ViewRemoveClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.rootView.removeView(activity.backPlayLayer);
	}

}
