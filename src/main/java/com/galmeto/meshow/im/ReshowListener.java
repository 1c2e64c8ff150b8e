/*
 * Runs when a chat opened through DanmakuManager closes, and reopens the conversation popup only
 * if autoHide is set and the popup is not already showing.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.view.ClickCallback;

class ReshowListener implements ClickCallback {

    final DanmakuManager owner;

    ReshowListener(DanmakuManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        if (owner.hideOptions.autoHide && (owner.popup == null || !owner.popup.isShowing())) {
            owner.showPopup();
        }
    }
}
