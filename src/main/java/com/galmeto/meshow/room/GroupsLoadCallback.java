/*
 * Turns the group-list result into a message for RoomGroups' handler, so the UI work runs on that
 * handler's thread rather than inside the callback.
 */
package com.galmeto.meshow.room;

import android.os.Message;

import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.List;

/**
 * 拉取用户所在群的回调（在 IM 线程上）：结果交给 GroupsHandler —— 有群时发消息 3（obj 为列表），
 * 没有群或失败时发消息 2 显示“无群”提示。
 */
class GroupsLoadCallback implements GroupManager.GroupCallback {
    final RoomGroups owner;

    GroupsLoadCallback(RoomGroups owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(GroupAction action, int result, Object... extra) {
        LogUtils2.info(owner.TAG, "loadGroups result=" + result);
        List<GroupInfo> groups = null;
        // Groups count as found only when result is 0 and the first extra is a List; the cast to a
        // GroupInfo list is unchecked.
        if (result == 0 && extra != null && extra.length > 0 && extra[0] instanceof List) {
            groups = (List<GroupInfo>) extra[0];
        }
        Message msg;
        // An empty list is treated like a failure and shows the no-groups hint.
        if (groups == null || groups.isEmpty()) {
            msg = owner.handler.obtainMessage(2);
        } else {
            msg = owner.handler.obtainMessage(3);
            msg.obj = groups;
        }
        owner.handler.sendMessage(msg);
    }
}
