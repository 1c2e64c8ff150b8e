/*
 * Receives the parsed result of the registration sms code request, first closing the progress
 * shown by PhoneRegisterActivity. On success it opens PhoneRegisterVerify with the number,
 * is_from_forget set to false and is_from_regist set to true, then finishes the activity. The
 * other codes lead to the phone-used dialog, a limit dialog, or a short toast from ErrorMessages
 * with a log line.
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
 * Handles the result of requesting a registration sms code.
 */
class PhoneRegisterSmsCallback implements TaskCallback<TagCodeParser> {

	final PhoneRegisterActivity activity;
	
	PhoneRegisterSmsCallback(PhoneRegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onResult(TagCodeParser taskResult) {
        // Runs before the switch, so the progress is closed on every outcome.
        activity.dismissProgress();
        switch (taskResult.getResultCode()) {
        case 0:
            Intent intent = new Intent(activity, PhoneRegisterVerify.class);
            intent.putExtra("com.galmeto.meshow.account.PhoneRegisterVerify.phonenumber", activity.phoneNumber);
            intent.putExtra("is_from_forget", false);
            intent.putExtra("is_from_regist", true);
            activity.startActivity(intent);
            activity.finish();
            break;
        // Delegates to the activity's showPhoneUsedDialog and keeps the user on the register
        // screen.
        case 1220012:
        	activity.showPhoneUsedDialog();
            break;
            //电话号码验证次数已达上限
        case 1220009:
            // Shows regist_phone_count_limit in a dialog, and the activity stays open.
            CommonUtils.showDialogRes(activity, R.string.regist_phone_count_limit);
            break;
        default:
			String error = ErrorMessages.getErrorMessage(taskResult.getResultCode());
            CommonUtils.showShortToast(activity, error);
            LogUtils2.info("PhoneRegisterActivity", "get sms code failed = " + taskResult.getResultCode());
            break;
        }
    }

}
