/*
 * Dialog button handler that starts a ClearCacheTask, passing it this listener, and logs the
 * clear-cache event. The which argument is ignored, so any button wired to it clears the cache.
 */
package com.galmeto.meshow.main.more;

import android.content.DialogInterface;

import com.galmeto.kkcommon.util.RemarkReporter;

class SettingClearCacheConfirmListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;

    SettingClearCacheConfirmListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        new ClearCacheTask(this).execute(new Void[0]);
        RemarkReporter.insertNormalPage(activity, "160", "16010");
    }
}
