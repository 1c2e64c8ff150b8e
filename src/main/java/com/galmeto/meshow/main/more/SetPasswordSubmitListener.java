/*
 * Submit handler for SetPassword. It hides the keyboard, then checks length (6 to 16), strength
 * and network in that order, stopping at the first failure. If all pass, it sends the password
 * through HttpManager and shows a progress dialog. When the screen came from registration or from
 * forgotten password, it also logs submit events, plus an extra event gated by passwordFlag.
 */
package com.galmeto.meshow.main.more;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkplugin.R;
import com.galmeto.meshow.room.sns.HttpManager;

class SetPasswordSubmitListener implements View.OnClickListener
{
    final SetPassword activity;

    SetPasswordSubmitListener(SetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        String pass = activity.passwordInput.getText().toString();
        CommonUtils.hideKeyboard(activity, activity.passwordInput);

        // A password of 5 characters lands here: focus returns to the field and a toast states the
        // minimum of 6.
        if (pass == null || pass.length() < 6)
        {
            activity.passwordInput.requestFocus();
            CommonUtils.showShortToast(activity, activity.getString(R.string.pwd_length_tip, 6));
        }
        else if (pass.length() > 16)
        {
            // A password of 17 or more characters refocuses the field and a toast states the
            // maximum of 16.
            activity.passwordInput.requestFocus();
            CommonUtils.showShortToast(activity, activity.getString(R.string.pwd_length_tip_max, 16));
        }
        else if (!CommonUtils.checkPasswordStrength(pass, activity))
            return;
        else if (CommonUtils.getNetworkType(activity) == 0)
        {
            // A network type of 0 is treated as no connection, so nothing is sent.
            CommonUtils.showShortToastRes(activity, com.tencent.tmgp.meshow.R.string.kk_error_no_network);
        }
        else
        {
            // The request goes out before the dialog appears and before any events are logged.
            HttpManager.getInstance().createSmsCodeRequest(pass);

            activity.progressDialog = CommonUtils.showProgressDialog(activity, null, activity
                    .getString(com.galmeto.bangim.R.string.kk_title_set_password_loading), false, false);

            if (activity.isFromRegist)
            {
                // passwordFlag is set by SetPasswordStrengthWatcher once the text reaches 6
                // characters and is cleared here, so this event fires once per such edit.
                if (activity.passwordFlag && activity.passwordInput.getText().length() > 0)
                {
                    activity.passwordFlag = false;
                    // 用于密码有效性统计
                    RemarkReporter.insertNormalPage((Context) null, "25", "2507");
                }
                // This event is logged on every submit from registration, whatever the flag says.
                RemarkReporter.insertNormalPage((Context) null, "25", "2508");
            }
            // This is a separate if, not an else-if. If both origins are set, both blocks run, but
            // the flag is already cleared, so only 2608 is added.
            if (activity.isFromForget)
            {
                if (activity.passwordFlag && activity.passwordInput.getText().length() > 0)
                {
                    activity.passwordFlag = false;
                    // 用于密码有效性统计
                    RemarkReporter.insertNormalPage((Context) null, "26", "2607");
                }
                RemarkReporter.insertNormalPage((Context) null, "26", "2608");
            }
        }
    }
}
