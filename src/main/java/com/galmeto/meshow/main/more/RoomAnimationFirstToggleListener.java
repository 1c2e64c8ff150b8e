/*
 * Switch listener that stores the gift-animation setting in AppSettings and reports the change,
 * using one event code when checked and another when unchecked.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;

class RoomAnimationFirstToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final RoomAnimationSet activity;

    RoomAnimationFirstToggleListener(RoomAnimationSet activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        AppSettings.getInstance().setGiftAnimationEnabled(isChecked);
        // Checked reports 16302 under 163; unchecked reports 16303.
        RemarkReporter.insertNormalPage(activity, "163", isChecked ? "16302" : "16303");
    }
}
