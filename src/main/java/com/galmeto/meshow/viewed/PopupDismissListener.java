/*
 * When the popup closes, this calls setContentMask(1), which puts a transparent foreground over
 * the list and so removes the dimming.
 */
package com.galmeto.meshow.viewed;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ViewedActivity activity;

    PopupDismissListener(ViewedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setContentMask(1);
    }
}
