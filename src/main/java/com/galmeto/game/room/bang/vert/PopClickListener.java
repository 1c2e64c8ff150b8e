/*
 * Logs a stats event for a tap on the info bubble and asks the action listener, if set, to enter
 * the room.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.stats.agent.StatsAgent;

/**
 * 信息气泡的点击事件
 * 
 * */
class PopClickListener implements View.OnClickListener {

    final VertfullInfoView view;

    PopClickListener(VertfullInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        StatsAgent.onEvent(view.context, "room_pop");
        if (view.actionListener != null) {
            view.actionListener.onEnterRoom();
        }
    }

}
