package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.view.SettingsPanel;

/**
 * Flag or shield changes of the chat panel trigger a list refresh; a deleted history does nothing.
 */
class ChatDataListener implements SettingsPanel.PanelCallback {

    final MeshowIMView owner;

    ChatDataListener(MeshowIMView owner){
        this.owner = owner;
    }

    @Override
    public void onFlagChanged(boolean fullScreen) {
        owner.listController.refreshView();
    }

    @Override
    public void onRetry(boolean max) {
        owner.listController.refreshView();
    }

    @Override
    public void onDeleteSuccess() {

    }
}
