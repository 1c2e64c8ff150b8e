package com.galmeto.bangim.app.common.view;

import android.view.View;

/**
 * The back button of the settings title bar closes the panel; the listener first hears whether
 * the keyboard should come back.
 */
class SettingsClickListener implements View.OnClickListener {
    final SettingsPanel panel;

    SettingsClickListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.panelListener != null) {
            panel.panelListener.onSelectedChanged(panel.showSoftKeyboard);
            panel.panelListener.onDismiss();
        }
    }
}
