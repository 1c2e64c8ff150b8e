/*
 * Logs a stats event for a tap on the host info area, then passes the view's current roomInfo to
 * the action listener if one is set.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.stats.agent.StatsAgent;

class HostInfoClickListener implements View.OnClickListener {

    final VertfullInfoView view;

    HostInfoClickListener(VertfullInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        StatsAgent.onEvent(view.context, "room_hostinfo");
        if (view.actionListener != null) {
            view.actionListener.onRoomInfoUpdated(view.roomInfo);
        }
    }

}
