/*
 * Destroys a group chat room on a background task and reports the outcome to an optional callback
 * as one code: 0 on success, a server error code, or a negative local code. The room is looked up
 * through the GroupChatManager singleton, not through the stored manager field, and the room JID
 * is built from the group id.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.TaskExecutor;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

class DestroyGroupTask extends TaskExecutor.Task {
	final GroupManager manager;
	final long groupId;
	final GroupManager.GroupCallback callback;
	
	DestroyGroupTask(GroupManager manager, long groupId, GroupManager.GroupCallback callback) {
		this.manager = manager;
		this.groupId = groupId;
		this.callback = callback;
	}

	@Override
	public void execute() {
		int errCode = 0;
		MultiUserChat muc = GroupChatManager.getInstance().getGroupManager().getChat(groupId);
		if (muc != null) {
			final long uid = UserSettings.getInstance().getUserId();
			String uidJid = JidUtils.toUserJid(uid);
			
			try {
				muc.destroy(uidJid, "destroy", JidUtils.toRoomJid(groupId));
			} catch (XMPPException e) {
				e.printStackTrace();
				// -1 covers an XMPPException that has no XMPP error attached; a server-supplied
				// code replaces it when present.
				errCode = -1;
				if (e.getXMPPError() != null) {
					errCode = e.getXMPPError().getCode();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				errCode = -100;
			}
		} else {
			LogUtils2.info(GroupManager.logTag, "destroyGroup but muc null");
			if (callback != null) {
				// -101 means no chat object exists for this group, so destroy is never attempted
				// and the method returns early.
				callback.onResult(GroupAction.destroyGroup, -101);
			}
			return;
		}
		
		if (callback != null) {
			callback.onResult(GroupAction.destroyGroup, errCode);
		}
	}
	
}
