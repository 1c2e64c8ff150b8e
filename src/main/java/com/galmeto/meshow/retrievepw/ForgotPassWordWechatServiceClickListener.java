/*
 * Click listener that launches WeChat when its package is installed and otherwise shows the
 * not-installed toast.
 */
package com.galmeto.meshow.retrievepw;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

/**
 * WeChat service entry: opens WeChat, where the service account is found; without WeChat a toast
 * says it is not installed.
 */
class ForgotPassWordWechatServiceClickListener implements View.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotPassWordWechatServiceClickListener(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The install check comes first; if WeChat is installed but has no launch intent, the
        // return means nothing happens and no toast is shown.
        if (RoomUtils.isPackageInstalled(activity, "com.tencent.mm")) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent != null) {
                activity.startActivity(intent);
            }
            return;
        }
        CommonUtils.showShortToastRes(activity, R.string.wechat_not_install);
    }
}
