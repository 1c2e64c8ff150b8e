/*
 * Logs a fair-setting stats event, then calls the panel's onFlipClick handler if one is set,
 * without first calling collapseIfExpanded as the other setting listeners do.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.View;

import com.stats.agent.StatsAgent;

class FairSettingClickListener implements View.OnClickListener {
    final SettingPopup panel;

    FairSettingClickListener(SettingPopup settingPopup) {
        panel = settingPopup;
    }

    public void onClick(View v) {
        StatsAgent.onEvent(panel.context, "stream_setting_fair");
        if (panel.onFlipClick != null) {
            panel.onFlipClick.onClick(v);
        }
    }
}
