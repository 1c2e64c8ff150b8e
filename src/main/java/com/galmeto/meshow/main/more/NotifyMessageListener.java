/*
 * Switch listener that ignores the new checked value and calls onFollowAlertToggle on the
 * notification settings activity, which owns that state.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

class NotifyMessageListener implements CompoundButton.OnCheckedChangeListener
{
    final NotifySettingActivity activity;

    NotifyMessageListener(NotifySettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.onFollowAlertToggle();
    }
}
