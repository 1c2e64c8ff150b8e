/*
 * Switch listener that ignores the new checked value and calls onActorAlertToggle on the
 * notification settings activity, which owns that state.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

class NotifySoundListener implements CompoundButton.OnCheckedChangeListener
{
    final NotifySettingActivity activity;

    NotifySoundListener(NotifySettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.onActorAlertToggle();
    }
}
