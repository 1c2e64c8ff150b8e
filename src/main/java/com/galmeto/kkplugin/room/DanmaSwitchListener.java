/*
 * Keeps the danma switch's background and the chat hint in step with its checked state. Checked
 * shows the pressed drawable and the danma hint; unchecked shows the normal drawable and the chat
 * hint.
 */
package com.galmeto.kkplugin.room;

import android.widget.CompoundButton;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.R;

class DanmaSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ChatInputPanel panel;

    DanmaSwitchListener(ChatInputPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        com.e.a.f.a(this.panel.chatRoom, "room_talk_switch");
        // ChatInputPanel.sendText reads this same checked state to choose a danma message over a
        // plain chat message.
        if (this.panel.danmaSwitch.isChecked()) {
            LogUtils2.info(ChatInputPanel.TAG, "check = " + this.panel.danmaSwitch.isChecked());
            this.panel.danmaSwitch.setBackgroundDrawable(this.panel.chatRoom.getResources().getDrawable(R.drawable.bang_switch_btn_presses));
            this.panel.chatEdit.setHint(this.panel.chatRoom.getString(R.string.kk_vert_full_danma_hint));
            return;
        }
        LogUtils2.info(ChatInputPanel.TAG, "check = " + this.panel.danmaSwitch.isChecked());
        this.panel.danmaSwitch.setBackgroundDrawable(this.panel.chatRoom.getResources().getDrawable(R.drawable.bang_switch_btn_normal));
        this.panel.chatEdit.setHint(this.panel.chatRoom.getString(R.string.kk_vert_full_chat_hint));
    }
}
