/*
 * Back-button handler for ServiceCenter that finishes the activity with the kk_stay_here and
 * kk_out_to_right animations when currentTab is 0 or 1. Any other tab value does nothing.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.bangim.R;

class ServiceCenterBackListener implements View.OnClickListener
{
    final ServiceCenter activity;

    ServiceCenterBackListener(ServiceCenter activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.currentTab == 0)
        {
            activity.finish();
            // Called right after finish, this sets the transition used for this close.
            activity.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
        }
        if (activity.currentTab == 1)
        {
            activity.finish();
            activity.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
        }
    }
}
