/*
 * Click listener that dismisses the fragment's popup host; onUrlGot sets it as the share window's
 * cancel listener.
 */
package com.galmeto.kkcommon.room;

import android.view.View;

class RoomFragmentRetryListener implements View.OnClickListener{
    private final RoomFragment fragment;

    RoomFragmentRetryListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.player.dismiss();
    }
}
