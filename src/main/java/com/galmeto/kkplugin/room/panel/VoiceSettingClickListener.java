/*
 * Logs a voice-setting stats event, then runs the panel's onVoiceClick handler only when
 * collapseIfExpanded returns false and a handler is set, so a tap that collapses goes no further.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.View;

import com.stats.agent.StatsAgent;

class VoiceSettingClickListener implements View.OnClickListener {
    final SettingPopup panel;

    VoiceSettingClickListener(SettingPopup settingPopup) {
        panel = settingPopup;
    }

    public void onClick(View v) {
        StatsAgent.onEvent(panel.context, "stream_setting_voice");
        if (!panel.collapseIfExpanded() && panel.onVoiceClick != null) {
            panel.onVoiceClick.onClick(v);
        }
    }
}
