/*
 * Each run decrements the screen's countdown and posts the new value to the handler as message 1,
 * or message 2 once it reaches zero.
 */
package com.galmeto.meshow.account;

import android.os.Message;

import java.util.TimerTask;

class PhoneCountdownTask extends TimerTask {
    final StartPhoneLogin login;

    PhoneCountdownTask(StartPhoneLogin login) {this.login = login;}

    @Override
    public void run() {
        login.countdown--;
        // Starting from 60, the first fifty-nine runs post "59" down to "1", and the sixtieth
        // posts message 2.
        if (login.countdown == 0) {
            Message msg = new Message();
            msg.what = 2;
            login.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = login.countdown + "";
            login.handler.sendMessage(msg);
        }
    }
}
