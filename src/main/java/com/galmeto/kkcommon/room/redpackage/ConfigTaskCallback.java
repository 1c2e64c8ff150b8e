/*
 * Receives the parsed red-packet configuration, stores it on the activity and signals the
 * activity's handler with message 1; an unsuccessful result leaves the earlier config in place and
 * sends nothing.
 */
package com.galmeto.kkcommon.room.redpackage;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RedPacketConfigParser;

class ConfigTaskCallback implements TaskCallback<RedPacketConfigParser> {

    final RedPacketActivity activity;

    ConfigTaskCallback(RedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RedPacketConfigParser result) {
        if (result.isSuccess()) {
            activity.config = result.getConfig();
            activity.handler.sendEmptyMessage(1);
        }
    }
}
