/*
 * Routes a click on a game row to the adapter's outer panel callback by the item's state: state 1
 * enters the game, states 2 and 4 start it, and any other state does nothing. No call is made when
 * the panel has no callback.
 */
package com.galmeto.meshow.room.precious;

import android.view.View;

import com.galmeto.kkcommon.struct.GameInfo;

class GameItemClickListener implements View.OnClickListener {

    final GamePreciousBox.GameListAdapter adapter;
    final GameInfo item;

    GameItemClickListener(GamePreciousBox.GameListAdapter adapter, GameInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The state is read at click time, so a change to the same GameInfo after binding still
        // takes effect.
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
        }
    }
}
