/*
 * Handles the server's reply to a request to quit a group. It reports the action and an error
 * code, 0 when the reply has no error, to the optional callback, and then unregisters itself from
 * the manager's connection.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

class QuitGroupListener implements PacketListener  {
	final GroupManager manager;
	final GroupManager.GroupCallback callback;
	QuitGroupListener(GroupManager manager, GroupManager.GroupCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.logTag, "quitGroup processPacket: " + packet +"  " + packet.toXML());
		XMPPError error = packet.getError();
		LogUtils2.info(GroupManager.logTag, "quitGroup error:" + error);
		// The code stays 0 unless the reply carries an XMPP error, in which case that error's code
		// is used.
		int errCode = 0;
		if (error != null) {
			errCode = error.getCode();
		}
		
		if (callback != null)
			callback.onResult(GroupAction.quitGroup, errCode);
		
		manager.connection.removePacketListener(this);
	}

}
