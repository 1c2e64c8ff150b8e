/*
 * Reacts to notifications that a group's info has changed. It takes the group id from the local
 * part of the sender JID and requests fresh card info for that group, and GroupInfoUpdatedCallback
 * applies the result. Unlike the one-shot reply listeners, it never removes itself, so it handles
 * every matching packet.
 */
package com.galmeto.kkcommon.event;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

class GroupInfoChangedListener implements PacketListener {
	final GroupManager manager;
	GroupInfoChangedListener(GroupManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void processPacket(Packet packet) {
		long groupId = 0;
		String fromUser = packet.getFrom();
		LogUtils2.info(GroupManager.logTag, "groupInfoChangedListener from:" + fromUser);
		if (!TextUtils.isEmpty(fromUser)) {
			String groupIdStr = StringUtils.parseName(fromUser);
			try {
				groupId = Long.parseLong(groupIdStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		LogUtils2.info(GroupManager.logTag, "groupid = " + groupId);
		
		// 0 doubles as "not parsed", so a missing sender or a non-numeric local part triggers no
		// request.
		if (groupId != 0) {
			LogUtils2.info(GroupManager.logTag, "========group info updated=========");
			GroupManager.GroupCallback cb = new GroupInfoUpdatedCallback(this, groupId);
			manager.getGroupCardInfo(groupId, cb);
		}
	}

}
