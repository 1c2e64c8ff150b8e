/*
 * Handles flip-button clicks by passing the popup context and a key to com.e.a.f.a. It then
 * forwards the click to onSettingClick, unless collapseIfExpanded consumed it.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.View;

class FlipClickListener implements View.OnClickListener {
    final SettingPopup popup;

    FlipClickListener(SettingPopup popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        com.e.a.f.a(popup.context, "stream_setting_flip");
        if (!popup.collapseIfExpanded() && popup.onSettingClick != null) {
            popup.onSettingClick.onClick(view);
        }
    }
}
