/*
 * A touch interceptor for the sort popup that consumes nothing: returning false lets the popup
 * handle every touch as usual.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.MotionEvent;
import android.view.View;

 class PopupTouchListener implements View.OnTouchListener {
    final RoomListAdapter adapter;

    PopupTouchListener(RoomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
