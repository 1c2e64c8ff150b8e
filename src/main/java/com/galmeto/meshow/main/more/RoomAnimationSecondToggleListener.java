/*
 * Switch listener that stores the screen-fly setting in AppSettings and reports the change, using
 * one event code when checked and another when unchecked.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;

class RoomAnimationSecondToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final RoomAnimationSet activity;

    RoomAnimationSecondToggleListener(RoomAnimationSet activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        AppSettings.getInstance().setScreenFlyEnabled(isChecked);
        // Checked reports 16304 under 163; unchecked reports 16305.
        RemarkReporter.insertNormalPage(activity, "163", isChecked ? "16304" : "16305");
    }
}
