/*
 * Handles a tap on the beautify guide overlay. It records guide click 0 and removes the overlay
 * from the guide's container. It then clears the guide's current layout and reports type 1 to the
 * listener when one is set.
 */
package com.galmeto.kkplugin.guide;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkplugin.AccountManager;

class BeautifyClickListener implements View.OnClickListener {
    final RoomGuideView guide;
    final RelativeLayout layout;

    BeautifyClickListener(RoomGuideView view, RelativeLayout guide) {
        this.guide = view;
        layout = guide;
    }

    @Override
    public void onClick(View v) {
        AccountManager.getInstance().recordGuideClick(0);
        this.guide.container.removeView(this.layout);
        this.guide.guideLayout = null;
        if (this.guide.listener != null) {
            this.guide.listener.onTypeClicked(1);
        }
    }
}
