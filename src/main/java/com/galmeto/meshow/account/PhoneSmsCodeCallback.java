/*
 * Receives the result of a verify-code request: code 0 is only logged, while failures are shown to
 * the user as a dialog or a toast.
 */
package com.galmeto.meshow.account;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

class PhoneSmsCodeCallback implements TaskCallback<TagCodeParser> {
    final StartPhoneLogin login;

    PhoneSmsCodeCallback(StartPhoneLogin login) {this.login = login;}

    @Override
    public void onResult(TagCodeParser result) {
        if (result.getResultCode() == 0) {
            LogUtils2.info(BaseActivity.TAG, "get sms code success");
        } else {
            // Result 1220009 gets the login_phone_count_limit dialog and returns early, so it is
            // neither toasted nor logged.
            if (result.getResultCode() == 1220009) {
                CommonUtils.showDialogRes(login, R.string.login_phone_count_limit);
                return;
            }
            // Any other nonzero code is mapped to text through ErrorMessages, shown as a short
            // toast, then logged.
            String errMsg = ErrorMessages.getErrorMessage(result.getResultCode());
            CommonUtils.showShortToast(login, errMsg);
            LogUtils2.info(BaseActivity.TAG, "get sms code failed = " + result.getResultCode());
        }
    }
}
