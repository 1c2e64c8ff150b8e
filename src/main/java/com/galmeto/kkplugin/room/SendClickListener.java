/*
 * Handles the send button: it reads and trims the edit text and hands it to the panel's sendText.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.util.PluginUtil;

class SendClickListener implements View.OnClickListener {
    final ChatInputPanel panel;

    SendClickListener(ChatInputPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public void onClick(View arg0) {
        com.e.a.f.a(this.panel.rootView.getContext(), "stream_comment");
        LogUtils2.verbose(ChatInputPanel.TAG, "getTag: sendClickListener onClick");
        // Because of the trim, leading and trailing spaces are never sent, and blank input becomes
        // empty, which sendText ignores.
        String text = this.panel.chatEdit.getText().toString().trim();
        // Entering the plugin's package name shows the device tag instead of sending it
        if ("com.galmeto.kkplugin".equalsIgnoreCase(text)) {
            PluginUtil.showLongToast(this.panel.chatRoom, PluginUtil.getDeviceTag(this.panel.chatRoom));
            return;
        }
        this.panel.sendText(text);
    }
}
