/*
 * Runnable that moves the room's combo layout down by setting its top margin to 160 scaled by the
 * global zoom level. For example, zoom 1.5 gives 240 pixels, and the fraction is truncated.
 */
package com.galmeto.kkplugin.room;

import android.widget.RelativeLayout;

import com.galmeto.kkplugin.PathConstants;

class AdjustTopMarginTask implements Runnable {
    final ChatRoom chatRoom;

    AdjustTopMarginTask(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) chatRoom.comboLayout.getLayoutParams();
        p.topMargin = (int) (160 * PathConstants.zoomLevel);
        chatRoom.comboLayout.setLayoutParams(p);
    }
}
