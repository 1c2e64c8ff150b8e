/*
 * Once room info is set, a click on the owner's avatar or info area opens RoomDialogUtil's prompt
 * for the owner's user id, which room info keeps in balance.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.KKCommonApplication;

class ProfileClickListener implements View.OnClickListener {
	final DanmakuControlPanel owner;
	ProfileClickListener(DanmakuControlPanel owner) {
		this.owner = owner;
	}
	public void onClick(View v) {
		if (owner.roomInfo != null) {
			KKCommonApplication.getInstance().setLoggedIn(false);
			RoomDialogUtil.showPrompt(owner.host.getActivity(),
					owner.roomInfo.getBalance());
		}
	}
}
