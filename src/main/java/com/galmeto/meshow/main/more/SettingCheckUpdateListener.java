/*
 * Click handler that starts a manual version check when a network is available and marks it
 * pending on the activity; otherwise it shows the no-network toast.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.UpdateManager;
import com.tencent.tmgp.meshow.R;

class SettingCheckUpdateListener implements View.OnClickListener
{
    final SettingActivity activity;

    SettingCheckUpdateListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Any network type above 0 counts as connected.
        if (CommonUtils.getNetworkType(activity) > 0)
        {
            CommonUtils.showShortToastRes(activity, R.string.loading_check_soft);
            UpdateManager.getInstance().checkVersion(true, activity);
            // The pending flag is set right after checkVersion is called.
            activity.versionCheckPending = true;
            RemarkReporter.insertNormalPage(activity, "160", "16007");
        }
        else
            CommonUtils.showShortToastRes(activity, R.string.kk_error_no_network);
    }
}
