package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.view.SettingsPanel;

/**
 * Size or full-screen changes of the chat panel trigger a list refresh; dismissal does nothing.
 */
class ChatDataListener implements SettingsPanel.PanelCallback {

    final MeshowIMView owner;

    ChatDataListener(MeshowIMView owner){
        this.owner = owner;
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        owner.listController.refreshView();
    }

    @Override
    public void onHeightChanged(boolean max) {
        owner.listController.refreshView();
    }

    @Override
    public void onDismissed() {

    }
}
