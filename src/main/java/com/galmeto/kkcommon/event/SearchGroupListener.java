/*
 * Handles the reply to a group search. It derives an error code from the packet, passes the code
 * and the result map from the SearchGroupPacket to the optional callback, and then removes itself
 * from the connection, so only one reply is handled.
 */
package com.galmeto.kkcommon.event;

import java.util.HashMap;

import com.galmeto.kkcommon.muc.iq.SearchGroupPacket;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

class SearchGroupListener implements PacketListener  {
	final GroupManager manager;
	final GroupManager.GroupCallback callback;
	SearchGroupListener(GroupManager manager, GroupManager.GroupCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.logTag, "searchGroup processPacket: " + packet +"  " + packet.toXML());
		XMPPError error = packet.getError();
		LogUtils2.info(GroupManager.logTag, "searchGroup error:" + error);
		int errCode = 0;
		if (error != null) {
			errCode = error.getCode();
		}
		
		SearchGroupPacket sgp = (SearchGroupPacket)packet;
		// The map is passed to the callback as-is, untyped, and error replies go through the same
		// cast and extraction.
		HashMap results = sgp.getGroupMap();
		
		if (callback != null) {
			callback.onResult(GroupAction.searchGroup, errCode, results);
		}
		
		manager.connection.removePacketListener(this);
	}

}
