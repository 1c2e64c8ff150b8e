/*
 * Item-click callback for the contact popup that dismisses the popup's GamePopup helper when
 * invoked.
 */
package com.galmeto.game.main.im.view;

import com.galmeto.bangim.app.common.view.ClickCallback;

class ContactPopupCallback implements ClickCallback {
    final BangIMContactPopup popup;

    ContactPopupCallback(BangIMContactPopup bangIMContactPopup) {
        popup = bangIMContactPopup;
    }

    @Override
    public void onClick() {
        popup.viewHelper.dismiss();
    }
}
