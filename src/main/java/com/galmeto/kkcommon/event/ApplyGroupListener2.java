/*
 * Handles one reply packet for a group-join request. It logs the packet and reports the packet's
 * XMPP error code to the optional callback as GroupAction.agreeGroupJoin, along with the stored
 * group and user ids. It then unregisters itself from the owner's connection, so it runs only
 * once.
 */
package com.galmeto.kkcommon.event;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

import com.galmeto.kkcommon.util.LogUtils2;

class ApplyGroupListener2 implements PacketListener {

	final GroupManager owner;
	final GroupManager.GroupCallback callback;
	final long groupId;
	final long userId;

	ApplyGroupListener2(GroupManager owner, GroupManager.GroupCallback callback, long groupId, long userId) {
		this.owner = owner;
		this.callback = callback;
		this.groupId = groupId;
		this.userId = userId;
	}

	@Override
	public void processPacket(Packet error) {
		LogUtils2.info(GroupManager.logTag, "applyGroup processPacket: " + error + "  "
				+ error.toXML());
		XMPPError innerError = error.getError();
		LogUtils2.info(GroupManager.logTag, "applyGroup error:" + innerError);
		if (callback != null) {
			// A reply without an error element counts as success and is reported as code 0.
			int code = innerError == null ? 0 : innerError.getCode();
			callback.onResult(GroupAction.agreeGroupJoin, code, groupId, userId);
		}

		owner.connection.removePacketListener(this);
	}
}
