/*
 * Binds one coin amount to a row so a click reports that amount to the adapter's listener; nothing
 * happens if no listener is set.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class CoinClickListener implements View.OnClickListener {
    final int coinValue;
    final RedPacketCoinAdapter adapter;

    CoinClickListener(RedPacketCoinAdapter behavior, int value) {
        this.adapter = behavior;
        this.coinValue = value;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCoinSelected(coinValue);
        }

    }
}
