/*
 * Switch listener that writes the checked state to AppSettings through setFlowEnabled; unlike the
 * other toggles on this screen, it logs no event.
 */
package com.galmeto.meshow.main.more;

import android.widget.CompoundButton;

import com.galmeto.meshow.AppSettings;

class RoomAnimationFourthToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final RoomAnimationSet activity;

    RoomAnimationFourthToggleListener(RoomAnimationSet activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        AppSettings.getInstance().setFlowEnabled(isChecked);
    }
}
