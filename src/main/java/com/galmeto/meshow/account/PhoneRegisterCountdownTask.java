/*
 * Timer task that on each run lowers PhoneRegisterVerify.countdown by one and posts the new value
 * to that screen's handler.
 */
package com.galmeto.meshow.account;

import android.os.Message;

import java.util.TimerTask;

/**
 * Counts down until a new verify code may be requested.
 */
class PhoneRegisterCountdownTask extends TimerTask {

	final PhoneRegisterVerify verify;
	
	PhoneRegisterCountdownTask(PhoneRegisterVerify verify) {
		this.verify = verify;
	}
	
	@Override
	public void run() {
		verify.countdown--;
        // At zero it sends what 1 to end the countdown; for example, starting from 3 it posts "2",
        // then "1", then the end message.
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
