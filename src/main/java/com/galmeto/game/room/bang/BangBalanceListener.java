package com.galmeto.game.room.bang;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.net.parser.SendRedPacketParser;
import com.galmeto.kkcommon.callback.TaskCallback;

/**
 * Callback for the red packet request. On success it stores the returned money value as the
 * balance that sendRedPacket checks (UserSettings.getProfileLong).
 */
class BangBalanceListener implements TaskCallback<SendRedPacketParser> {
    final BangBaseFragment activity;

    BangBalanceListener(BangBaseFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SendRedPacketParser t) {
        // On failure nothing is stored.
        if (t.isSuccess()) {
            long mBalance = t.getMoney();
            UserSettings.getInstance().setProfileLong(mBalance);
        }
    }
}
