/*
 * Click listener that forwards each click to the panel's clearPanels method.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

class ChatPanelResetListener implements View.OnClickListener {
    final ChatInputPanel panel;

    ChatPanelResetListener(ChatInputPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public void onClick(View view) {
        this.panel.clearPanels();
    }
}
