/*
 * Dialog button listener that finishes its WXPayEntryActivity whichever button it is attached to;
 * the dialog and which arguments are ignored.
 */
package com.galmeto.meshow.wxapi;

import android.content.DialogInterface;

class WXPayFinishDialogListener implements android.content.DialogInterface.OnClickListener {
	final WXPayEntryActivity activity;
	WXPayFinishDialogListener(final WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
