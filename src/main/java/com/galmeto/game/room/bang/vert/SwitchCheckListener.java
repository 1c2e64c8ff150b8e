/*
 * Keeps the dialog in step with its switch: each change rewrites the send button text and
 * recomputes the total, which includes unitAmount only while checked.
 */
package com.galmeto.game.room.bang.vert;

import android.widget.CompoundButton;

class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RedPacketDialog dialog;

    SwitchCheckListener(RedPacketDialog redPacketDialog) {
        super();
        dialog = redPacketDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.updateSendButtonText(isChecked);
        dialog.updateTotalText(isChecked);
    }
}
