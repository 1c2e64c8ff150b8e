/*
 * Click handler for the send button: after a call with the dialog's context and a fixed string, it
 * passes the selected coins, unitAmount, switch state and config to SendListener and dismisses.
 * With no listener set, the dialog stays open.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class SendClickListener2 implements View.OnClickListener {
    final RedPacketDialog dialog;

    SendClickListener2(RedPacketDialog redPacketDialog) {
        super();
        dialog = redPacketDialog;
    }

    @Override
    public void onClick(View v) {
        com.e.a.f.a(dialog.context, "room_hongbao_send");
        if (dialog.sendListener != null) {
            dialog.sendListener.onSend(dialog.coinAdapter.getSelectedCoins(), dialog.unitAmount,
                    dialog.redPacketSwitch.isChecked(), dialog.config);
            dialog.dismiss();
        }
    }
}
