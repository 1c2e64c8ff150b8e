/*
 * Dismisses the red packet share dialog it was built with whenever the view it is attached to is
 * clicked.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final RedPacketShareDialog dialog;

    DismissClickListener(RedPacketShareDialog redPacketShareDialog) {
        this.dialog = redPacketShareDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
