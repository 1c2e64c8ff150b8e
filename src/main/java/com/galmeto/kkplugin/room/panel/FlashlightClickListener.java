/*
 * Logs a flashlight stats event, then runs the panel's onLightClick handler only when
 * collapseIfExpanded returns false and a handler is set, so a tap that collapses goes no further.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.View;

import com.stats.agent.StatsAgent;

class FlashlightClickListener implements View.OnClickListener {
    final SettingPopup panel;

    FlashlightClickListener(SettingPopup settingPopup) {
        panel = settingPopup;
    }

    public void onClick(View v) {
        StatsAgent.onEvent(panel.context, "stream_setting_flashlight");
        if (!panel.collapseIfExpanded() && panel.onLightClick != null) {
            panel.onLightClick.onClick(v);
        }
    }
}
