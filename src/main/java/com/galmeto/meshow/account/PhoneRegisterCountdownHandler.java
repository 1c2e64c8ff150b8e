/*
 * Receives posts from PhoneRegisterCountdownTask, which runs on a Timer thread, and applies them
 * to PhoneRegisterVerify's getCodeButton on the looper of the thread that created this handler.
 */
package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Message;

import com.tencent.tmgp.meshow.R;

/**
 * Updates the get-code button: 1 ends the countdown, 2 shows the remaining seconds.
 */
class PhoneRegisterCountdownHandler extends Handler {

	final PhoneRegisterVerify verify;
	
	PhoneRegisterCountdownHandler(PhoneRegisterVerify verify) {
		this.verify = verify;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// obj holds the seconds as a String only for what 2; for what 1 it is null and is not
		// read.
		String countdownStr = (String) msg.obj;
		switch(msg.what){
		case 1:
			verify.getCodeButton.setText(R.string.get_verify_code_ret);
			verify.getCodeButton.setEnabled(true);
			verify.countdownTimer.cancel();
			break;
		case 2:
			verify.getCodeButton.setText(countdownStr + verify.getString(R.string.again_verify_code));
			verify.getCodeButton.setEnabled(false);
			break;
		}
	}

}
