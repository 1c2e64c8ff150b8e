/*
 * Popup dismiss hook that removes the fragment's mask view from its root layout, so the mask does
 * not stay on screen after the popup closes.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.widget.PopupWindow;

class PopupDismissRemoveListener implements PopupWindow.OnDismissListener {
    final AbstractRoomFragment activity;

    PopupDismissRemoveListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.rootLayout.removeView(activity.maskView);
    }
}
