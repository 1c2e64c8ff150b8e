/*
 * Handles a tap on the gift record guide overlay, which ends the clean-mode chain. It records
 * guide click 2, removes the overlay and clears the current layout. It reports type 1 to the
 * listener when set, the same type the beautify guide reports.
 */
package com.galmeto.kkplugin.guide;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkplugin.AccountManager;

class GiftRecordClickListener implements View.OnClickListener {
    final RoomGuideView guide;
    final RelativeLayout layout;

    GiftRecordClickListener(RoomGuideView view, RelativeLayout guide) {
        this.guide = view;
        layout = guide;
    }

    @Override
    public void onClick(View v) {
        AccountManager.getInstance().recordGuideClick(2);
        this.guide.container.removeView(this.layout);
        this.guide.guideLayout = null;
        if (this.guide.listener != null) {
            this.guide.listener.onTypeClicked(1);
        }
    }
}
