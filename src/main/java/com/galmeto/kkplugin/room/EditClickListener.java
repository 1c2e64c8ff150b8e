/*
 * Tapping the edit box closes whichever of the emoji and quick-chat panels is shown and clears
 * panelOpen, so the keyboard can take their place. The quick-chat icon returns to its down image.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

import com.galmeto.kkplugin.R;

class EditClickListener implements View.OnClickListener {
    final ChatInputPanel panel;

    EditClickListener(ChatInputPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public void onClick(View view) {
        if (this.panel.emoView.isShown()) {
            this.panel.emoView.hide();
            this.panel.panelOpen = false;
        }
        if (this.panel.quickChatView.isShown()) {
            this.panel.quickChatBtn.setImageResource(R.drawable.kk_plugin_room_quicktext_btn_down);
            this.panel.quickChatView.hide();
            this.panel.panelOpen = false;
        }
    }
}
