/*
 * Routes settings panel events back to the activity's chat view. A selection change sets its
 * keyboard visibility, clear resumes it, and dismiss closes the popup that DetailMenuListener
 * opened.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.view.SettingsPanel;
import com.galmeto.meshow.room.poplayout.RoomPopupManager;

class PopupMenuCallback implements SettingsPanel.PanelListener {
    RoomPopupManager popup;
    DetailMenuListener parent;

    PopupMenuCallback(DetailMenuListener parent, RoomPopupManager popup) {
        this.parent = parent;
        this.popup = popup;
    }

    @Override
    public void onSelectedChanged(boolean showKeyboard) {
        parent.activity.chatView.setKeyboardVisible(showKeyboard);
    }

    @Override
    public void onDismiss() {
        popup.dismiss();

    }

    @Override
    public void onClear() {
        parent.activity.chatView.resume();
    }
}
