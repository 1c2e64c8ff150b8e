/*
 * Handles the reply to a group member list request. It derives an error code from the packet and
 * passes it, with the member list parsed from the reply, to the optional callback. It then removes
 * itself from the connection, so only one reply is handled.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.muc.iq.GroupMembersPacket;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

class GetGroupMembersListener implements PacketListener {
	final GroupManager manager;
	final GroupManager.GroupCallback callback;
	GetGroupMembersListener(GroupManager manager, GroupManager.GroupCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.logTag, "getGroupMembers processPacket: " + packet +"  " + packet.toXML());
		XMPPError error = packet.getError();
		LogUtils2.info(GroupManager.logTag, "getGroupMembers error:" + error);
		int errCode = 0;
		if (error != null) {
			errCode = error.getCode();
		}
		
		// The cast requires every packet delivered here to be a GroupMembersPacket, error replies
		// included; any other type throws ClassCastException before the callback runs.
		GroupMembersPacket gmp = (GroupMembersPacket) packet;
		if (callback != null) {
			callback.onResult(GroupAction.getGroupMembers, errCode, gmp.getMembers());
		}
		manager.connection.removePacketListener(this);
	}
}
