/*
 * Dialog button listener that closes the dialog and then tells the RedPacketManager to clear its
 * packets, whichever button was pressed.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener {

    final RedPacketManager floatWindow;

    ClearDialogListener(RedPacketManager floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        floatWindow.clearPackets();
    }
}
