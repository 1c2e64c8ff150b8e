/*
 * Touch listener whose down and up branches are empty. It always returns false, so each touch
 * event still reaches the list's normal handling.
 */
package com.galmeto.meshow.util.widget;

import android.view.MotionEvent;
import android.view.View;

class PinnedSectionTouchListener implements View.OnTouchListener {

    PinnedSectionTouchListener(PinnedSectionListView pinnedSectionListView) {
        super();
        listView = pinnedSectionListView;
    }

    final PinnedSectionListView listView;

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {

        }
        return false;
    }
}
