/*
 * Receives the parsed result of the forgotten-password sms code request and routes on its result
 * code. On success it opens PhoneRegisterVerify with the number under the
 * PhoneRegisterVerify.phonenumber key and is_from_forget set to true, then finishes
 * PhoneRegisterActivity. Any code other than success or the limit code is turned into text by
 * ErrorMessages, shown as a short toast and logged together with the raw code.
 */
package com.galmeto.meshow.account;

import android.content.Intent;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

/**
 * Handles the result of requesting an sms code for a forgotten password.
 */
class PhoneForgetSmsCallback implements TaskCallback<TagCodeParser> {

	final PhoneRegisterActivity activity;
	
	PhoneForgetSmsCallback(PhoneRegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onResult(TagCodeParser taskResult) {
        
        switch (taskResult.getResultCode()) {
        case 0:
            LogUtils2.info("PhoneRegisterActivity", "get sms code success");
            Intent forget = new Intent(activity, PhoneRegisterVerify.class);
            forget.putExtra("com.galmeto.meshow.account.PhoneRegisterVerify.phonenumber", activity.phoneNumber);
            forget.putExtra("is_from_forget", true);
            activity.startActivity(forget);
            activity.finish();
            break;
        // This code shows the login_phone_count_limit string in a dialog and keeps
        // PhoneRegisterActivity open.
        case 1220009:
            CommonUtils.showDialogRes(activity, R.string.login_phone_count_limit);
            break;
        default:
			String error = ErrorMessages.getErrorMessage(taskResult.getResultCode());
            CommonUtils.showShortToast(activity, error);
            LogUtils2.info("PhoneRegisterActivity", "get sms code failed = " + taskResult.getResultCode());
            break;
        }
    }

}
