/*
 * Handles the room-info task result for RedPacketDialog. On success, the parsed config replaces
 * the dialog's config, is saved through GamePreferences.setSelection (the store the dialog's
 * constructor reads first) and is applied to the grid. Otherwise it calls requestConfig again.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.net.parser.RedPacketConfigParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class RedPacketLoadCallback implements TaskCallback<RedPacketConfigParser> {
    final RedPacketDialog dialog;

    RedPacketLoadCallback(RedPacketDialog redPacketDialog) {
        super();
        dialog = redPacketDialog;
    }

    @Override
    public void onResult(final RedPacketConfigParser parser) {
        if (parser.isSuccess()) {
            dialog.config = parser.getConfig();
            GamePreferences.getInstance().setSelection(dialog.config);
            dialog.applyConfig();
        } else {
            dialog.requestConfig();
        }
    }
}
