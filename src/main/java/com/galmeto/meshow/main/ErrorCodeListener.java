/*
 * Checks the extra code of a finished request, and for one fixed negative value starts the chat
 * room plugin with the panel's context. Any other result is ignored.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.room.util.RoomUtils;

/**
 * Detect error code
 */
class ErrorCodeListener implements TaskCallback<BaseParser> {
    final CasualPlayPanel card;

    ErrorCodeListener(CasualPlayPanel card) {
        this.card = card;
    }

    @Override
    public void onResult(BaseParser request) {
        if (request.getExtraCode() == -65527) {
            RoomUtils.startChatRoomPlugin(card.context);
        }
    }
}
