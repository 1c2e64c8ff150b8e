/*
 * Dialog button handler that calls BindActivity.openWechatPage; unlike the other dialog listeners
 * here, it does not call dismiss itself.
 */
package com.galmeto.meshow.main.more;

import android.content.DialogInterface;

class UnbindConfirmListener implements DialogInterface.OnClickListener {
	final BindActivity activity;

	UnbindConfirmListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		activity.openWechatPage();
	}
}
