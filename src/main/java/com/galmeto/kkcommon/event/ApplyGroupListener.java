/*
 * Handles the one reply to a join-group request. It logs the packet, reports it to the optional
 * callback as applyJoinGroup with the packet's XMPP error code, or 0 when there is no error, and
 * then removes itself from the manager's connection.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

class ApplyGroupListener implements PacketListener {
	final GroupManager manager;
	final GroupManager.GroupCallback callback;

	ApplyGroupListener(
			GroupManager manager, 
			GroupManager.GroupCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	/**
	 * 申请加群监听
	 */
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.TAG, "applyGroup processPacket: " + packet + "  "
				+ packet.toXML());

		XMPPError error = packet.getError();
		LogUtils2.info(GroupManager.TAG, "applyGroup error:" + error);

		if (null != callback) {
			// 0 stands for success, and any error is reported only by its numeric code, whatever
			// its type.
			int rc = 0;
			if (error != null) {
				rc = error.getCode();
			}

			callback.onResult(GroupAction.applyJoinGroup, rc);
		}

		// Stop listening for the apply response
		this.manager.connection.removePacketListener(ApplyGroupListener.this);
	}

}
