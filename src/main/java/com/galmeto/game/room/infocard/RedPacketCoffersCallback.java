/*
 * Receives the result of the red packet config request. On success it stores the config on the
 * popup and posts message 1 so the handler reruns updateView; a failed result leaves the current
 * config in place.
 */
package com.galmeto.game.room.infocard;

import com.galmeto.kkcommon.net.parser.RedPacketConfigParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class RedPacketCoffersCallback implements TaskCallback<RedPacketConfigParser> {

    final RedPacketPopup owner;

    RedPacketCoffersCallback(RedPacketPopup redPacketPopup) {
        owner = redPacketPopup;
    }

    public void onResult(RedPacketConfigParser redPacketConfigParser) {
        if (redPacketConfigParser.isSuccess()) {
            owner.redPacketInfo = redPacketConfigParser.getConfig();
            owner.handler.sendEmptyMessage(1);
        }
    }
}
