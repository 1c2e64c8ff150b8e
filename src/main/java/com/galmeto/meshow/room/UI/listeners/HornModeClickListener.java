/*
 * Each click flips the panel's horn mode by passing the inverse of its current hornMode flag to
 * setHornMode.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

/**
 * 聊天输入栏的喇叭按钮：在喇叭和普通聊天之间切换。
 */
class HornModeClickListener implements View.OnClickListener {
    final BaseChatPanel panel;

    HornModeClickListener(BaseChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.setHornMode(!panel.hornMode);
    }
}
