/*
 * Handles one joined-groups reply. It takes the error code, using 0 when there is none, and passes
 * the packet itself to the optional callback as GroupAction.getJoinedGroups. It then unregisters
 * from the owner's connection.
 */
package com.galmeto.kkcommon.event;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

import com.galmeto.kkcommon.muc.iq.RoomListResult;
import com.galmeto.kkcommon.util.LogUtils2;

class JoinedGroupsPacketListener implements PacketListener {

	final GroupManager owner;
	final GroupManager.GroupCallback callback;

	JoinedGroupsPacketListener(GroupManager owner, GroupManager.GroupCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void processPacket(Packet error) {
		LogUtils2.info(GroupManager.logTag, "getUserJoinedGroups processPacket: " + error.toXML());
		XMPPError innerError = error.getError();
		LogUtils2.info(GroupManager.logTag, "getUserJoinedGroups error:" + innerError);
		int code = innerError == null ? 0 : innerError.getCode();

		// The packet must be a RoomListResult, the type that JoinedGroupsCallback2 and
		// LoginCallback cast data[0] back to.
		RoomListResult resultData = (RoomListResult) error;
		if (resultData.getError() != null) {
			code = resultData.getError().getCode();
		}
		if (callback != null) {
			callback.onResult(GroupAction.getJoinedGroups, code, resultData);
		}

		// Removal comes after the callback, so an exception thrown there leaves this listener
		// registered.
		owner.connection.removePacketListener(this);
	}
}
