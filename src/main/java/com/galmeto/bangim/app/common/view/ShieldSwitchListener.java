package com.galmeto.bangim.app.common.view;

import android.widget.CompoundButton;

import com.galmeto.bangim.app.common.ConversationTopStore;

/**
 * The set-top switch: stores the pinned state of the conversation and tells the owner.
 */
class ShieldSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsPanel panel;

    ShieldSwitchListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ConversationTopStore.getInstance().setTop(panel.conversationKey, isChecked);
        if (panel.ownerCallback != null) {
            panel.ownerCallback.onFlagChanged(isChecked);
        }
    }
}
