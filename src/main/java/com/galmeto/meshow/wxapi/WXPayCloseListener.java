/*
 * View click listener that finishes its WXPayEntryActivity, closing that screen whenever the
 * attached view is tapped.
 */
package com.galmeto.meshow.wxapi;

import android.view.View;

class WXPayCloseListener implements View.OnClickListener {
	final WXPayEntryActivity activity;
	WXPayCloseListener(final WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
