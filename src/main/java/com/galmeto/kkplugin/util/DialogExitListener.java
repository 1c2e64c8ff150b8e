/*
 * Dialog button listener that dismisses the dialog, then finishes its context if it is an Activity
 * or stops it if it is a Service. With any other context, or null, it only dismisses.
 */
package com.galmeto.kkplugin.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;

final class DialogExitListener implements DialogInterface.OnClickListener {
	final Context context;

	DialogExitListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (context != null) {
			if (context instanceof Activity) {
				((Activity) context).finish();
			} else if (context instanceof Service) {
				((Service) context).stopSelf();
			}
		}

	}
}
