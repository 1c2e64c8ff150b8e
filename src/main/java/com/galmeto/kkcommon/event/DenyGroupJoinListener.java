/*
 * Handles one reply packet for a deny-join request. It logs the packet and passes the packet's
 * XMPP error code to the optional callback as GroupAction.denyGroupJoin, with the stored group and
 * user ids. It then removes itself from the owner's connection, so later packets are not handled.
 */
package com.galmeto.kkcommon.event;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

import com.galmeto.kkcommon.util.LogUtils2;

class DenyGroupJoinListener implements PacketListener {

	final GroupManager owner;
	final GroupManager.GroupCallback callback;
	final long groupId;
	final long userId;

	DenyGroupJoinListener(GroupManager owner, GroupManager.GroupCallback callback, long groupId, long userId) {
		this.owner = owner;
		this.callback = callback;
		this.groupId = groupId;
		this.userId = userId;
	}

	@Override
	public void processPacket(Packet error) {
		LogUtils2.info(GroupManager.logTag, "denyGroupJoin processPacket: " + error + "  "
				+ error.toXML());
		XMPPError innerError = error.getError();
		LogUtils2.info(GroupManager.logTag, "denyGroupJoin error:" + innerError);
		if (callback != null) {
			// No error element means success, which is reported as code 0.
			int code = innerError == null ? 0 : innerError.getCode();
			callback.onResult(GroupAction.denyGroupJoin, code, groupId, userId);
		}

		owner.connection.removePacketListener(this);
	}
}
