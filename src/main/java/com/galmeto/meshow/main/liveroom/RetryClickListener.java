/*
 * Retry button handler set up by LiveRoomHandler; a tap asks the handler's activity to load its
 * rooms again.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LiveRoomHandler handler;
    RetryClickListener (LiveRoomHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(View v) {
        handler.activity.loadRooms();
    }

}
