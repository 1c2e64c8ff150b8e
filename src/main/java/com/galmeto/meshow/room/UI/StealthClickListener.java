/*
 * Click handler that puts the stealth-switch message on the shared loading dialog, shows it, and
 * fires a status request through the HttpManager singleton. Nothing here dismisses the dialog.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;

class StealthClickListener implements View.OnClickListener {
	final MeshowRoomFragment room;

	StealthClickListener(MeshowRoomFragment room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		room.loadingDialog.setMessage(room.getResString(R.string.kk_stealth_switch));
		room.loadingDialog.show();
		HttpManager.getInstance().createStatusRequest();
	}
}
