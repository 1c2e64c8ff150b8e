/*
 * Calls the family info activity's refreshMyRoom on each click of its info button.
 */
package com.galmeto.meshow.family;

import android.view.View;

class InfoButtonListener implements View.OnClickListener {
	final FamilyInfoActivity activity;
	
	InfoButtonListener(FamilyInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.refreshMyRoom();
	}
}
