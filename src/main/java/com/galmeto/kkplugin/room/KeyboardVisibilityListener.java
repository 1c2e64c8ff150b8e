/*
 * Keyboard listener that records the keyboard height as the room's bottom margin, shares it
 * through AccountManager and shows the keyboard bar when the keyboard opens.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;
import com.galmeto.kkplugin.AccountManager;

class KeyboardVisibilityListener implements KeyboardPopLayout.OnKeyboardListener {
    final ChatRoom chatRoom;

    KeyboardVisibilityListener(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void onKeyboardChanged(boolean isOpen, int keyboardHeight) {
        LogUtils2.info("", "1111 " + isOpen + " " + keyboardHeight + " " + chatRoom.sendDialog.getContentView().getHeight());
        if (isOpen) {
            chatRoom.bottomMargin = keyboardHeight;
            // In full screen, the height is stored via setKeyboardHeight; otherwise it only goes
            // into pendingKeyboardHeight.
            if (chatRoom.isFullScreen()) {
                AccountManager.getInstance().setKeyboardHeight(keyboardHeight);
            } else {
                AccountManager.getInstance().pendingKeyboardHeight = keyboardHeight;
            }
            chatRoom.showKeyboardBar();
        } else if (chatRoom.isChatEditShown()) {
            LogUtils2.error(chatRoom.TAG, "5 ----> doSendMsgClick");
            chatRoom.handler.sendEmptyMessageDelayed(55, 100);
        }
    }
}
