/*
 * Callback that finishes ResetPassWordActivity only when the result's extra code is -65528; every
 * other result is ignored.
 */
package com.galmeto.meshow.retrievepw;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;

/**
 * Registered after the password was reset: the result that closes the recovery screens
 * (extra code -65528, as in ForgotPassWordActivity) closes this one as well.
 */
class ResetPassWordRequestTask implements TaskCallback<BaseParser> {
    final ResetPassWordActivity activity;

    ResetPassWordRequestTask(ResetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseParser parser) {
        // Only the extra code is checked; the result code plays no part.
        if (parser.getExtraCode() == -65528) {
            activity.finish();
        }
    }
}
