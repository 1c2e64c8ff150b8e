/*
 * Guide listener paired with RoomHandler case 1794: any type click sets danmaEnabled back to
 * false.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkplugin.guide.RoomGuideView;

class PopupDismissCallback implements RoomGuideView.OnGuideActionListener {
    final RoomHandler owner;

    PopupDismissCallback(RoomHandler roomHandler) {
        owner = roomHandler;
    }

    @Override
    public void onTypeClicked(int i) {
        owner.room.danmaEnabled = false;
    }
}
