/*
 * UI side of the verify-code countdown: applies each tick sent by PhoneCountdownTask to the
 * get-code button and, on the final message, restores the button and stops the timer.
 */
package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Message;

import com.tencent.tmgp.meshow.R;

class PhoneCountdownHandler extends Handler {
    final StartPhoneLogin login;

    PhoneCountdownHandler(StartPhoneLogin login) {this.login = login;}

    @Override
    public void handleMessage(Message msg) {
        String info = (String) msg.obj;
        switch (msg.what) {
            // Message 1 carries the remaining seconds as a string in obj; they are shown before
            // the again_verify_code text while the button stays disabled.
            case 1:
                login.getCodeButton.setText(info + login.getString(R.string.again_verify_code));
                login.getCodeButton.setEnabled(false);
                break;
            case 2:
                login.getCodeButton.setText(R.string.get_verify_code_ret);
                // The button is re-enabled only if the phone field holds exactly 11 characters,
                // the same rule PhoneInputWatcher2 applies.
                if (login.phoneEdit.getText().length() == 11) {
                    login.getCodeButton.setEnabled(true);
                }
                login.countdownTimer.cancel();
                login.countingDown = false;
                break;
            default:
                break;
        }
    }
}
