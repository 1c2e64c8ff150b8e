/*
 * Logs a change-photo stats event, then runs the panel's onCameraClick handler only when
 * collapseIfExpanded returns false and a handler is set, so a tap that collapses goes no further.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.View;

import com.stats.agent.StatsAgent;

class ChangePhotoClickListener implements View.OnClickListener {
    final SettingPopup panel;

    ChangePhotoClickListener(SettingPopup settingPopup) {
        panel = settingPopup;
    }

    public void onClick(View v) {
        StatsAgent.onEvent(panel.context, "stream_setting_changephoto");
        if (!panel.collapseIfExpanded() && panel.onCameraClick != null) {
            panel.onCameraClick.onClick(v);
        }
    }
}
