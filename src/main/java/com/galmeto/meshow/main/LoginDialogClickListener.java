/*
 * On a press of the login dialog's button, shows a new LoadingDialog with the kk_logining text
 * that an outside touch cannot cancel. It keeps the dialog on the activity, then calls
 * requestHomeData(true).
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.widget.LoadingDialog;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	LoginDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadingDialog = new LoadingDialog(activity);
		activity.loadingDialog.setMessage(activity
				.getString(R.string.kk_logining));
		activity.loadingDialog.setCanceledOnTouchOutside(false);
		activity.loadingDialog.show();
		activity.requestHomeData(true);
	}
}
