/*
 * Callback for the recovery flow's SMS code request that sorts the result code into three cases: 0
 * is only logged, 1220009 opens the count-limit dialog, and any other code shows its error message
 * as a short toast.
 */
package com.galmeto.meshow.retrievepw;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

/**
 * Result of the SMS code request of the recovery flow; only failures are shown.
 */
class ForgotPassWordSmsCodeCallback implements TaskCallback<TagCodeParser> {
    final ForgotPassWordActivity activity;

    ForgotPassWordSmsCodeCallback(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(TagCodeParser result) {
        if (result.getResultCode() == 0) {
            LogUtils2.info("ForgotPassWordActivity", "get sms code success");
        } else if (result.getResultCode() == 1220009) {
            // The limit case uses a dialog instead of a toast, so the message stays until it is
            // dismissed.
            CommonUtils.showDialogRes(activity, R.string.forget_phone_count_limit);
        } else {
            CommonUtils.showShortToast(activity, ErrorMessages.getErrorMessage(result.getResultCode()));
        }
    }
}
