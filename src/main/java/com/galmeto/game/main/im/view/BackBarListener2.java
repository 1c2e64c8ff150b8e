/*
 * Adapts the top bar's back event to a ClickCallback: onBack calls the callback that was captured
 * when this listener was built.
 */
package com.galmeto.game.main.im.view;

import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.game.BackBarView;

class BackBarListener2 implements BackBarView.BackCallback {
    final BangIMContactPopup popup;
    final ClickCallback      callback;

    BackBarListener2(BangIMContactPopup bangIMContactPopup, ClickCallback clickcallback) {
        popup = bangIMContactPopup;
        callback = clickcallback;
    }

    @Override
    public void onBack() {
        // A null callback here throws a NullPointerException.
        callback.onClick();
    }
}
