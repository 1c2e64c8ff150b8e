package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.view.SettingsPanel;
import com.galmeto.meshow.room.poplayout.RoomPopLayout;

/**
 * Reads owner.owner.chatView, which is set to null when the chat is closed.
 */
class ChatPopupListener implements SettingsPanel.PanelListener {

    final RoomPopLayout popupLayout;
    final ChatPopupOpener owner;

    ChatPopupListener(ChatPopupOpener owner, RoomPopLayout layout){
        this.owner = owner;
        this.popupLayout = layout;
    }

    @Override
    public void onFullScreenChanged(boolean max) {

        owner.owner.chatView.setKeyboardVisible(max);
    }

    @Override
    public void onClose() {
        popupLayout.dismiss();
    }

    @Override
    public void onResume() {
        owner.owner.chatView.resume();
    }
}
