/*
 * Handles the server's reply to a request to make a member a group administrator. It derives an
 * error code from the packet, reports it with the group id to the optional callback, and then
 * unregisters itself from the manager's connection.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

class SetGroupAdminListener implements PacketListener {
	final GroupManager manager;
	final GroupManager.GroupCallback callback;
	final long groupId;
	
	SetGroupAdminListener(GroupManager manager, GroupManager.GroupCallback callback, long groupId) {
		this.manager = manager;
		this.callback = callback;
		this.groupId = groupId;
	}
	
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.logTag, "setGroupAdmin processPacket: " + packet +"  " + packet.toXML());
		XMPPError error = packet.getError();
		LogUtils2.info(GroupManager.logTag, "setGroupAdmin error:" + error);
		int errCode = 0;
		if (error != null) {
			errCode = error.getCode();
		}
		
		// groupId comes from the constructor and is echoed back unchanged, not parsed from the
		// reply.
		if (callback != null)
			callback.onResult(GroupAction.setGroupAdmin, errCode, groupId);
		
		manager.connection.removePacketListener(this);
	}
	
}
