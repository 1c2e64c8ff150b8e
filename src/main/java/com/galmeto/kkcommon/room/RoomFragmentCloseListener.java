/*
 * Click listener that passes a click to the fragment's onCloseAction hook; onUrlGot sets it as the
 * share window's extra listener.
 */
package com.galmeto.kkcommon.room;

import android.view.View;

class RoomFragmentCloseListener implements View.OnClickListener{
    private final RoomFragment fragment;

    RoomFragmentCloseListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCloseAction();
    }
}
