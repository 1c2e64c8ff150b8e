/*
 * A one-shot callback: the first onResult, whatever its parser holds, logs out of the
 * GroupChatManager connection, and every later result is ignored because the done flag stays set.
 */
package com.galmeto.meshow.room.sns;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.net.parser.BaseParser;

/**
 * 登出后的收尾：注册为全局回调，收到登出之后的第一个结果时退出群聊连接，只做一次。
 */
class LogoutTask implements TaskCallback<BaseParser> {
    final HttpManager manager;

    private boolean done;

    LogoutTask(HttpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(BaseParser result) throws Exception {
        if (!done) {
            done = true;
            GroupChatManager.getInstance().logout();
        }
    }
}
