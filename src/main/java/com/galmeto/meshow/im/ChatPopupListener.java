/*
 * Relays events from the settings panel that ChatPopupOpener opens: selection changes set the chat
 * view's keyboard visibility, dismiss closes the popup, and clear resumes the chat view paused
 * when the panel opened.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.view.SettingsPanel;
import com.galmeto.meshow.room.poplayout.RoomPopLayout;

class ChatPopupListener implements SettingsPanel.PanelListener {

    final RoomPopLayout popupLayout;
    final ChatPopupOpener owner;

    ChatPopupListener(ChatPopupOpener owner, RoomPopLayout layout){
        this.owner = owner;
        this.popupLayout = layout;
    }

    @Override
    public void onSelectedChanged(boolean max) {

        owner.owner.chatView.setKeyboardVisible(max);
    }

    @Override
    public void onDismiss() {
        popupLayout.dismiss();
    }

    @Override
    public void onClear() {
        owner.owner.chatView.resume();
    }
}
