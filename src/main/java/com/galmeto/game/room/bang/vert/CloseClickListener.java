/*
 * Click handler for the dialog's close button: it makes a call with the dialog's context and a
 * fixed string, then dismisses the dialog.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final RedPacketDialog dialog;

    CloseClickListener(RedPacketDialog redPacketDialog) {
        super();
        dialog = redPacketDialog;
    }

    @Override
    public void onClick(View v) {
        com.e.a.f.a(dialog.context, "stream_hongbao_close");
        dialog.dismiss();
    }
}
