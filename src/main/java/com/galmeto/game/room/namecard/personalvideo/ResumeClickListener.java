/*
 * When tapped, closes the host owner's card controller and then goes to registration with the
 * value 0.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class ResumeClickListener implements View.OnClickListener {
	final LoginPopupCallback host;

	ResumeClickListener(LoginPopupCallback host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.owner.cardController.dismiss();
		CommonUtils.gotoRegister(host.owner, 0L);
	}
}
