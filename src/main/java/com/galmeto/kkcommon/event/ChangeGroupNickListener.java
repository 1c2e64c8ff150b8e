/*
 * Handles the server's reply to a group nickname change. It turns the reply's error, if there is
 * one, into a code and reports that code with the requested nick to the optional callback. It then
 * unregisters itself from the manager's connection, so it handles a single reply.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

class ChangeGroupNickListener implements PacketListener  {
	final GroupManager manager;
	final GroupManager.GroupCallback callback;
	final String nick;
	
	ChangeGroupNickListener(GroupManager manager, GroupManager.GroupCallback callback, String nick) {
		this.manager = manager;
		this.callback = callback;
		this.nick = nick;
	}
	
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.logTag, "changeGroupNick: " + packet +"  " + packet.toXML());
		XMPPError error = packet.getError();
		LogUtils2.info(GroupManager.logTag, "changeGroupNick error:" + error);
		// The code is 0 on success; otherwise the code from the packet's XMPP error is passed
		// through unchanged.
		int errCode = 0;
		if (error != null) {
			errCode = error.getCode();
		}
		
		if (callback != null)
			callback.onResult(GroupAction.changeGroupNick, errCode, nick);
		
		manager.connection.removePacketListener(this);
	}
}
