/*
 * Handles the server's reply to a request to remove a group administrator. It derives an error
 * code from the packet, reports it with the group id to the optional callback, and then
 * unregisters itself from the manager's connection.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

class RemoveGroupAdminListener implements PacketListener  {
	final GroupManager manager;
	final GroupManager.GroupCallback callback;
	final long groupId;
	
	RemoveGroupAdminListener(GroupManager manager, GroupManager.GroupCallback callback, long groupId) {
		this.manager = manager;
		this.callback = callback;
		this.groupId = groupId;
	}
	
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.logTag, "removeGroupAdmin processPacket: " + packet +"  " + packet.toXML());
		XMPPError error = packet.getError();
		LogUtils2.info(GroupManager.logTag, "removeGroupAdmin error:" + error);
		int errCode = 0;
		if (error != null) {
			errCode = error.getCode();
		}
		
		// groupId is the value the listener was built with; it is echoed back, not read from the
		// reply.
		if (callback != null)
			callback.onResult(GroupAction.removeGroupAdmin, errCode, groupId);
		
		manager.connection.removePacketListener(this);
	}
	
}
