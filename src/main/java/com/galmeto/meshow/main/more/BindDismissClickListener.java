/*
 * View click handler that dismisses the activity's current bind dialog; bindDialog must be
 * non-null when clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class BindDismissClickListener implements View.OnClickListener {
	final BindActivity activity;

	BindDismissClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bindDialog.dismiss();
	}
}
