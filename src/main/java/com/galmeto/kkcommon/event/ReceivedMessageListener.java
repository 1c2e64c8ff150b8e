/*
 * Handles the reply to a message-received notification sent to the server. It extracts an error
 * code from the packet, reports it to the optional callback and unregisters itself, so a single
 * reply is processed.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.muc.iq.ReceivedMessagePacket;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

class ReceivedMessageListener implements PacketListener {
	final GroupManager manager;
	final GroupManager.GroupCallback callback;
	ReceivedMessageListener(GroupManager manager, GroupManager.GroupCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	 public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.logTag, "notifyMessageReceived processPacket: " + packet.toXML());
		XMPPError error = packet.getError();
		LogUtils2.info(GroupManager.logTag, "notifyMessageReceived error:" + error);
		
		int errCode = 0;
		if (error != null) {
			errCode = error.getCode();
		}
		
		ReceivedMessagePacket rmp = (ReceivedMessagePacket)packet;
		
		// The callback gets only the action and the code; no packet content is passed on.
		if (callback != null) {
			callback.onResult(GroupAction.receivedMessage, errCode);
		}
		manager.connection.removePacketListener(this);
	}

}
