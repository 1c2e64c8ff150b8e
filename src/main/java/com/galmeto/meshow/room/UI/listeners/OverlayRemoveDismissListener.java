/*
 * Popup dismiss handler that removes maskView from rootLayout, so the overlay is gone once the
 * popup closes.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.widget.PopupWindow;

class OverlayRemoveDismissListener implements PopupWindow.OnDismissListener {
    final /* synthetic */ AbstractRoomFragment activity;

    OverlayRemoveDismissListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.rootLayout.removeView(activity.maskView);
    }
}
