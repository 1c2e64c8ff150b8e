/*
 * Retry click handler for MeShowPreciousBox: reloads through the panel callback's loadSnsData, and
 * skips the call when the callback is null.
 */
package com.galmeto.meshow.room.precious;

import android.view.View;

class MeShowRetryListener implements View.OnClickListener {

    final MeShowPreciousBox box;

    MeShowRetryListener(MeShowPreciousBox box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        if (box.callback != null) {
            box.callback.loadSnsData();
        }
    }
}
