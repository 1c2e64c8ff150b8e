package com.galmeto.bangim.app.common.view;

import android.widget.CompoundButton;

import com.galmeto.bangim.app.common.ShieldManager;

/**
 * The do-not-disturb switch: shields or unshields the conversation; the panel hears the result.
 */
class BlockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsPanel panel;

    BlockSwitchListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ShieldManager.getInstance().shield(panel.conversationKey, panel);
        } else {
            ShieldManager.getInstance().unshield(panel.conversationKey, panel);
        }
    }
}
