/*
 * Timer task that on each run lowers PhoneUnregisterVerify.countdown by one and posts the result
 * to that screen's handler.
 */
package com.galmeto.meshow.account;

import android.os.Message;

import java.util.TimerTask;

/**
 * Counts down until a new verify code may be requested.
 */
class PhoneUnregisterCountdownTask extends TimerTask {

	final PhoneUnregisterVerify verify;
	
	PhoneUnregisterCountdownTask(PhoneUnregisterVerify verify) {
		this.verify = verify;
	}
	
	@Override
	public void run() {
		verify.countdown--;
        // At zero it sends what 1 to end the countdown; for example, a countdown of 2 posts "1"
        // and then the end message.
        if (verify.countdown == 0) {
            verify.handler.sendEmptyMessage(1);
        } else {
            Message m = verify.handler.obtainMessage();
            m.what = 2;
            m.obj = verify.countdown + "";
            verify.handler.sendMessage(m);
        }
	}

}
