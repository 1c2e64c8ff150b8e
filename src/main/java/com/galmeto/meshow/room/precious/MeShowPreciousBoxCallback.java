/*
 * Mic listener that keeps MeShowPreciousBox's mic tile (sort order 1) in step with the mic
 * controller, marking or unmarking it on mode changes and showing a positive state as a numeric
 * badge.
 */
package com.galmeto.meshow.room.precious;

import android.view.View;

import com.galmeto.meshow.room.mic.MicController2;

class MeShowPreciousBoxCallback implements MicController2.MicModeListener {

    final MeShowPreciousBox box;

    MeShowPreciousBoxCallback(MeShowPreciousBox box) {
        this.box = box;
    }

    @Override
    public void onModeChanged(int newMode, int state) {
        // Mode 1 marks the tile selected, so it draws grey or with its selected icon, and clears
        // its badge; mode 2 unmarks it and badges a positive state, e.g. state 3 shows 3. Other
        // modes do nothing.
        if (newMode == 1) {
            box.setMicroPhoneVisible(View.INVISIBLE);
            box.updateTableItem(1, View.GONE);
        } else if (newMode == 2) {
            box.setMicroPhoneVisible(View.VISIBLE);
            if (state > 0) {
                box.updateTableItem(1, View.VISIBLE, state);
            } else {
                box.updateTableItem(1, View.GONE);
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (state > 0) {
            box.updateTableItem(1, View.VISIBLE, state);
        } else {
            box.updateTableItem(1, View.GONE);
        }
    }
}
