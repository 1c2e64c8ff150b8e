/*
 * Handles the gift button: after the com.e.a.f.a call with the room and "room_gift", it asks the
 * fragment to open the gift panel with 0 as the selected user.
 */
package com.galmeto.game.room.vr;

import android.view.View;

class GiftButtonClickListener implements View.OnClickListener {
    final VRGiftPanelFragment fragment;

    GiftButtonClickListener(VRGiftPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        com.e.a.f.a(fragment.getRoom(), "room_gift");
        fragment.sendGiftRequest(0);
    }
}
