/*
 * Handles the send result. The loading dialog is hidden whatever the outcome. On success, the
 * money value from the response is stored in UserSettings, message 2 closes the popup through its
 * handler, and a page event is reported.
 */
package com.galmeto.game.room.infocard;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.net.parser.SendRedPacketParser;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.RemarkReporter;

class RedPacketSendCallback implements TaskCallback<SendRedPacketParser> {

    final RedPacketSendListener owner;

    RedPacketSendCallback(RedPacketSendListener redPacketSendListener) {
        owner = redPacketSendListener;
    }

    public void onResult(SendRedPacketParser parser) {
        owner.owner.hideLoading();
        if (parser.isSuccess()) {
            long money = parser.getMoney();
            UserSettings.getInstance().setMoney(money);
            owner.owner.handler.sendEmptyMessage(2);
            RemarkReporter.insertNormalPage(owner.owner.context, "18", "1806");
        }
    }
}
