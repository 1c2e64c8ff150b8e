/*
 * Opens the wireless plans screen when a finger lifts off the plan icon while the bar is on
 * screen. It returns true for every touch event on that icon, consuming it.
 */
package com.galmeto.meshow.room.UI;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.wirelessplans.UniWirelessPlansActivity;
import com.galmeto.meshow.AppSettings;

class UniWirelessTouchListener implements View.OnTouchListener {

    final TopIconsBar owner;

    UniWirelessTouchListener(TopIconsBar topIconsBar) {
        this.owner = topIconsBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (owner.isShown()) {
                // The wireless tip flag is reset to false before the plans activity is started
                // from the bar's context.
                AppSettings.getInstance().setWirelessTipShown(false);
                Intent intent = new Intent(owner.context,
                        UniWirelessPlansActivity.class);
                owner.context.startActivity(intent);
            }
        }
        return true;
    }
}
