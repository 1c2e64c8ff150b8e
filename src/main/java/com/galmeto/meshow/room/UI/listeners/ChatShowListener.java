/*
 * Click callback that shows the fragment's chat content layout.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.kkcommon.util.LogUtils2;

class ChatShowListener implements ClickCallback {
    final AbstractRoomFragment owner;

    ChatShowListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick() {
        // Nothing happens while the layout is null, and the chat bar is asked to hide only when
        // tab 0 is the current tab.
        if (owner.chatContentLayout != null) {
            LogUtils2.debug("dev", "im show ->show chatlayout");
            owner.chatContentLayout.setVisibility(View.VISIBLE);
            if (owner.currentTab == 0) {
                owner.sendHideChatBar();
            }
        }
    }
}
