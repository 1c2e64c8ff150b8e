/*
 * Handles a tap on the clean-mode guide overlay. It records guide click 1, removes the overlay and
 * clears the current layout. It then chains straight to the gift record guide with show(2),
 * without notifying the listener.
 */
package com.galmeto.kkplugin.guide;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkplugin.AccountManager;

class CleanModeClickListener implements View.OnClickListener {
    final RoomGuideView guide;
    final RelativeLayout layout;

    CleanModeClickListener(RoomGuideView view, RelativeLayout guide) {
        this.guide = view;
        layout = guide;
    }

    @Override
    public void onClick(View v) {
        AccountManager.getInstance().recordGuideClick(1);
        this.guide.container.removeView(this.layout);
        this.guide.guideLayout = null;
        this.guide.show(2);
    }
}
