package com.galmeto.meshow.room.precious;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.struct.GameInfo;

class GameEnterClickListener implements View.OnClickListener {

    final MeShowPreciousBox.GameListAdapter adapter;
    final GameInfo item;

    GameEnterClickListener(MeShowPreciousBox.GameListAdapter adapter, GameInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // State 1 enters the game, while states 2 and 4 start it.
        if (item.state == 1) {
            if (adapter.outer.callback != null) {
                adapter.outer.callback.onGameEnter(item);
            }
        } else if (item.state == 2) {
            if (adapter.outer.callback != null) {
                adapter.outer.callback.onGameStart(item);
            }
        } else if (item.state == 4) {
            if (adapter.outer.callback != null) {
                adapter.outer.callback.onGameStart(item);
            }
        } else if (!TextUtils.isEmpty(item.getActionUrl())) {
            // Only the states above open the game themselves; any other state with an action
            // URL starts it here, so one click opens it once.
            if (adapter.outer.callback != null) {
                adapter.outer.callback.onGameStart(item);
            }
        }
    }
}
