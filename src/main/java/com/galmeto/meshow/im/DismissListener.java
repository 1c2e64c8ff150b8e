/*
 * Closes the owner's popup, which showPopup creates before installing this listener, then runs the
 * owner's dismiss callback if one is set.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.view.ClickCallback;

class DismissListener implements ClickCallback {
    final DanmakuManager owner;

    DismissListener(DanmakuManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.popup.dismiss();
        if (owner.dismissListener != null) {
            owner.dismissListener.onClick();
        }
    }
}
