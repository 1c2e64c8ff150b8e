/*
 * Click handler that shows BindActivity's rootViewController; it does no binding itself.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class PhoneBindClickListener implements View.OnClickListener {
	final BindActivity activity;

	PhoneBindClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rootViewController.show();
	}
}
