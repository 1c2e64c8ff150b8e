/*
 * Switch listener that updates the switch-dependent views, records the new enabled flag on the
 * activity, and saves the settings.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

class NotifyTimeSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final NotifyTimeSetActivity activity;

    NotifyTimeSwitchListener(NotifyTimeSetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The view update runs before notifyEnabled changes, so updateSwitchState gets the new
        // value only through its argument.
        activity.updateSwitchState(isChecked);
        activity.notifyEnabled = isChecked;
        activity.saveSettings();
    }
}
