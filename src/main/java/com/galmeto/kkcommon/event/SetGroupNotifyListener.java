/*
 * Handles the server's reply to a change of a group's notification setting. On success it writes
 * the new notify type into the manager's cached entry for the group. It then reports the code and
 * the notify type to the optional callback and unregisters itself.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

class SetGroupNotifyListener implements PacketListener  {
	final GroupManager manager;
	final GroupManager.GroupCallback callback;
	final long groupId;
	final int notifyType;
	
	SetGroupNotifyListener(GroupManager manager, long groupId, int notifyType, GroupManager.GroupCallback callback) {
		this.manager = manager;
		this.callback = callback;
		this.groupId = groupId;
		this.notifyType = notifyType;
	}
	
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.logTag, "setGroupNotify: " + packet +"  " + packet.toXML());
		XMPPError error = packet.getError();
		LogUtils2.info(GroupManager.logTag, "setGroupNotify error:" + error);
		int errCode = 0;
		if (error != null) {
			errCode = error.getCode();
		}
		
		if (errCode == 0) {
			// This relies on groupEntries already holding an entry for groupId, such as one stored
			// by GroupCardInfoListener. On error the cached status is left as it was.
			manager.groupEntries.get(groupId).status = notifyType;
		}
		
		if (callback != null)
			callback.onResult(GroupAction.setGroupNotofy, errCode, notifyType);
		
		manager.connection.removePacketListener(this);
	}

}
