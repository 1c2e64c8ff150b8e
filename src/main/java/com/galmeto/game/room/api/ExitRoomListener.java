/*
 * Callback for a UserFollowedIdsParser result: a nonzero result code makes the owning HttpManager
 * notify its login listeners, while a zero code posts an AppMessage through the MessageCenter
 * singleton.
 */
package com.galmeto.game.room.api;

import com.galmeto.game.parser.UserFollowedIdsParser;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.callback.TaskCallback;

class ExitRoomListener implements TaskCallback<UserFollowedIdsParser> {
    final HttpManager owner;

    ExitRoomListener(HttpManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(UserFollowedIdsParser parser) {
        if (parser.getResultCode() != 0) {
            owner.notifyLoginListeners();
        } else {
            MessageCenter.getInstance().postMessage(new AppMessage(10003005));
        }
    }
}
