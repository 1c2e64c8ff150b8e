/*
 * Switch listener that stores the emo setting in AppSettings and reports the change, using one
 * event code when checked and another when unchecked.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;

class RoomAnimationThirdToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final RoomAnimationSet activity;

    RoomAnimationThirdToggleListener(RoomAnimationSet activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        AppSettings.getInstance().setEmoEnabled(isChecked);
        // Checked reports 16306 under 163; unchecked reports 16307.
        RemarkReporter.insertNormalPage(activity, "163", isChecked ? "16306" : "16307");
    }
}
