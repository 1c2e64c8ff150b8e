/*
 * Cancel button handler for the phone login screen: reports a page event with a null Context,
 * flags a back press on the screen's callback, then closes the activity.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.util.RemarkReporter;

class PhoneCancelListener implements View.OnClickListener {
    final StartPhoneLogin login;

    PhoneCancelListener(StartPhoneLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        RemarkReporter.insertNormalPage((Context) null, "30", "3004");
        ((BaseActivityCallback) login.callback).backPressed.set(true);
        login.finish();
    }
}
