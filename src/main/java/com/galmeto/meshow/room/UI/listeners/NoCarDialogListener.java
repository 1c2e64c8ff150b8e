/*
 * Reacts to the room info popup's no-car callback. It dismisses any current dialog, then either
 * toasts a stealth hint or builds a dialog from the no-car layout with ok and cancel handlers.
 * That dialog is shown, stored as currentDialog, and a page event is recorded.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.poplayout.RoomInfoPop;

class NoCarDialogListener implements  RoomInfoPop.NoCarCallback {
	final AbstractRoomFragment fragment;

	NoCarDialogListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onAction() {
		// The previous dialog is closed before the new one replaces it in currentDialog.
		if (fragment.currentDialog != null) {
			fragment.currentDialog.dismiss();
		}
		if (AppSettings.getInstance().isStealth()) {
			CommonUtils.showShortToastRes(fragment.getRoom(), R.string.kk_room_grab_park_stealth_hint);
		} else {
			final Dialog dialog = new Dialog(fragment.getRoom(), R.style.Theme_KKDialog);
			// Touching outside does not close the dialog, so the user leaves it through the ok or
			// cancel buttons.
			dialog.setCanceledOnTouchOutside(false);
			// The layout is inflated with a null parent because the dialog becomes its container
			// below; the lint warning for this is suppressed.
			View dialogView = LayoutInflater.from(fragment.getRoom()).inflate(R.layout.kk_no_car_and_buy, null);
			Button ok = (Button) dialogView.findViewById(R.id.ok_btn);
			ok.setOnClickListener(new NoCarOkListener(this, dialog));
			Button cancel = (Button) dialogView.findViewById(R.id.cancel_btn);
			cancel.setOnClickListener(new NoCarCancelListener(this, dialog));
			dialog.setContentView(dialogView);
			dialog.show();
			// Stored so that later code checking currentDialog, such as the next onAction, can
			// dismiss it.
			fragment.currentDialog = dialog;
			RemarkReporter.insertNormalPage(fragment.getRoom(), "7", "702");
		}
	}
}
