/*
 * Finishes a login attempt once the joined-groups query answers. On success it copies four
 * counters from the result into the GroupChatManager and enters each group in the cached group
 * list. Where the user owns or administers a group, it asks for pending join requests. It then
 * sets the LOGINED state and posts IM_LONGINED_MSG. On failure or null data it sets ERROR, waits,
 * and queues a fresh LoginTask unless the manager was closed in the meantime.
 */
package com.galmeto.kkcommon.event;

import android.os.SystemClock;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.muc.iq.RoomListResult;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.List;

/**
 * Handles the joined-groups result during login. It tries to enter every cached group and only then marks
 * the connection as logged in.
 */
class LoginCallback implements GroupManager.GroupCallback {

    final GroupChatManager.LoginTask owner;

    LoginCallback(GroupChatManager.LoginTask task) {
        this.owner = task;
    }

    @Override
    public void onResult(GroupAction action, int code, Object... data) {
        if (code == 0 && data != null) {
            owner.manager.logger.writeLine("loging. getJoinedGroups ok");
            RoomListResult result = (RoomListResult) data[0];
            // The paging fields of RoomListResult carry these counters: pageIndex is the unread
            // count, pageSize the created count, pageCount the pending applications and totalCount
            // the joined count.
            owner.manager.unreadCount = result.getPageIndex();
            owner.manager.createdGroupCount = result.getPageSize();
            owner.manager.pendingApplyCount = result.getPageCount();
            owner.manager.joinedGroupCount = result.getTotalCount();
            // The groups come from the group cache, not from the result's items.
            List<GroupInfo> list = owner.manager.groupManager.getGroupCache().getGroups();
            LogUtils2.verbose(GroupChatManager.TAG, "===================>getJoinedGroups:" + list.toString());
            int size = list.size();
            for (int i = 0; i < size; i++) {
                GroupInfo item = list.get(i);
                if (item == null) {
                    continue;
                }
                long id = item.getId();
                // The value named roomJid is the group's last stored message time, which is handed
                // to joinRoom.
                long roomJid = GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(id).getLastMsgTime();
                int rc;
                // 失败时记录日志并跳过该群
                rc = owner.manager.groupManager.joinRoom(id, roomJid);
                // A non-zero rc is only logged; the loop goes on, and the owner or admin check
                // below still runs for that group.
                if (rc != 0) {
                    LogUtils2.error(GroupChatManager.TAG, "enterGroup " + id + "failed rc:" + rc + " and skip");
                    owner.manager.logger.writeLine("enterGroup " + id + "failed rc:" + rc + " and skip");
                }
                LogUtils2.verbose(GroupChatManager.TAG, "enterGroup rc:" + rc);
                //只有群主或管理员才执行
                LogUtils2.info(GroupChatManager.TAG, "getAffiliation()===>" + item.getRemark());
                // Owner means the group's creator id equals the logged-in user id; admin means the
                // remark field is "admin".
                if (item.getCreateUserId() == UserSettings.getInstance().getUserId() || "admin".equals(item.getRemark())) {
                     owner.manager.sendUndoGroupJoinRequest(id);
                }
            }

            owner.manager.logger.writeLine("xmpp login complete ");
            LogUtils2.verbose(GroupChatManager.TAG, "xmpp login complete ");
            // LOGINED is set and IM_LONGINED_MSG is posted only after every non-null cached group
            // has been tried.
            owner.manager.state = GroupChatManager.ConnectionState.LOGINED;
            ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_LONGINED_MSG, 0));
        } else {
            LogUtils2.error(GroupChatManager.TAG, "getJoinedGroups failed:" + code);
            LogUtils2.error(GroupChatManager.TAG, "getJoinedGroups failed: data" + data);
            owner.manager.logger.writeLine("loging. getJoinedGroups failed :" + code);
            owner.manager.state = GroupChatManager.ConnectionState.ERROR;
            // Blocks the calling thread for 5000 ms, so repeated failures retry about every five
            // seconds, with no limit, until success or CLOSED.
            SystemClock.sleep(5 * 1000);
            if (owner.manager.state != GroupChatManager.ConnectionState.CLOSED) {
                GroupChatManager.LoginTask task = owner.manager.new LoginTask(owner.account,
                        owner.password);
                owner.manager.taskQueue.execute(task);
            }
        }
    }
}
