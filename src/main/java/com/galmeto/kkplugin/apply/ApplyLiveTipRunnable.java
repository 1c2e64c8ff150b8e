/*
 * Deferred task that calls CommonUtils.showDialog with the live application activity and its
 * real-name input field.
 */
package com.galmeto.kkplugin.apply;

import com.galmeto.kkcommon.util.CommonUtils;

class ApplyLiveTipRunnable implements Runnable
{
    final ApplyLiveActivity activity;

    ApplyLiveTipRunnable(ApplyLiveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        CommonUtils.showDialog(this.activity, this.activity.realNameInput);
    }
}
