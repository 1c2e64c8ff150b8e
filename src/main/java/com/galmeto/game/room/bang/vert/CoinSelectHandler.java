/*
 * Reacts to a coin pick in the dialog's grid by storing the coins in the adapter, redrawing the
 * grid and recomputing the total with the switch's current state.
 */
package com.galmeto.game.room.bang.vert;

class CoinSelectHandler implements RedPacketCoinAdapter.CoinSelectListener {
    final RedPacketDialog dialog;

    CoinSelectHandler(RedPacketDialog redPacketDialog) {
        super();
        dialog = redPacketDialog;
    }

    @Override
    public void onCoinSelected(int coins) {
        dialog.coinAdapter.setSelectedCoins(coins);
        dialog.coinAdapter.notifyDataSetChanged();
        dialog.updateTotalText(dialog.redPacketSwitch.isChecked());
    }
}
