/*
 * Click handler that opens the About screen and logs an event when a network is available;
 * otherwise it shows the no-network toast.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class SettingAboutListener implements View.OnClickListener
{
    final SettingActivity activity;

    SettingAboutListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Any network type above 0 counts as connected; 0 takes the toast branch.
        if (CommonUtils.getNetworkType(activity) > 0)
        {
            Intent intent = new Intent(activity, About.class);
            activity.startActivity(intent);
            RemarkReporter.insertNormalPage(activity, "160", "16008");
        }
        else
            CommonUtils.showShortToastRes(activity, R.string.kk_error_no_network);
    }
}
