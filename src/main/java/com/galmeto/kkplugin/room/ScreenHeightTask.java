/*
 * Runnable that sets a bottom margin when the room is in full screen, the chat edit box is hidden
 * and no margin is set yet. It uses the stored keyboard height, or 0.64 of widthSetting when none
 * is stored, then shows the keyboard bar.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PathConstants;

class ScreenHeightTask implements Runnable {
    final ChatRoom chatRoom;

    ScreenHeightTask(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void run() {
        if (chatRoom.isChatEditShown() || !chatRoom.isFullScreen() || chatRoom.bottomMargin != 0) {
            return;
        }
        if (AccountManager.getInstance().keyboardHeight > 0) {
            chatRoom.bottomMargin = AccountManager.getInstance().keyboardHeight;
        } else {
            // For example, widthSetting 1080 gives (int) 691.2 = 691.
            chatRoom.bottomMargin = (int) (PathConstants.widthSetting * 0.64);
        }
        chatRoom.showKeyboardBar();
    }
}
