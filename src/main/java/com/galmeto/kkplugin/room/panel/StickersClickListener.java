package com.galmeto.kkplugin.room.panel;

import android.view.View;

import com.stats.agent.StatsAgent;

class StickersClickListener implements View.OnClickListener {
    final SettingPopup panel;

    StickersClickListener(SettingPopup settingPopup) {
        panel = settingPopup;
    }

    public void onClick(View v) {
        StatsAgent.onEvent(panel.context, "stream_setting_stickers");
        // Runs onTietuClick only when nothing had to be collapsed, so one tap never does both.
        if (!panel.collapseIfExpanded() && panel.onTietuClick != null) {
            panel.onTietuClick.onClick(v);
        }
    }
}
