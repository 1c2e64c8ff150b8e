/*
 * Click handler that shows BindActivity's rootViewController, the same step the phone bind handler
 * takes.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class PhoneUnbindClickListener implements View.OnClickListener {
	final BindActivity activity;

	PhoneUnbindClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rootViewController.show();
	}

}
