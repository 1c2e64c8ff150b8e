/*
 * Switch listener that ignores the new checked value and calls onAllAlertToggle on the
 * notification settings activity, which owns that state.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

class NotifyPreviewListener implements CompoundButton.OnCheckedChangeListener
{
    final NotifySettingActivity activity;

    NotifyPreviewListener(NotifySettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.onAllAlertToggle();
    }
}
