/*
 * Handles the reply to a request for recommended groups. It derives an error code from the packet
 * and hands the code and the parsed GroupInfo list to the optional callback. It then unregisters
 * itself from the manager's connection, so it reacts to one reply only.
 */
package com.galmeto.kkcommon.event;

import java.util.List;

import com.galmeto.kkcommon.muc.iq.RecommendGroupsPacket;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

class GetRecommendGroupsListener implements PacketListener  {
	final GroupManager manager;
	final GroupManager.GroupCallback callback;
	GetRecommendGroupsListener(GroupManager manager, GroupManager.GroupCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.logTag, "getRecommendGroups: " + packet +"  " + packet.toXML());
		XMPPError error = packet.getError();
		LogUtils2.info(GroupManager.logTag, "getRecommendGroups error:" + error);
		int errCode = 0;
		if (error != null) {
			errCode = error.getCode();
		}
		
		// Error replies go through the same cast and list extraction, so the callback receives
		// whatever list the packet holds along with the nonzero code.
		RecommendGroupsPacket rgp = (RecommendGroupsPacket)packet;			
		List<GroupInfo> groups = rgp.getGroups();
		if (callback != null)
			callback.onResult(GroupAction.recommemdGroup, errCode, groups);
		
		manager.connection.removePacketListener(this);
	}
	
}
