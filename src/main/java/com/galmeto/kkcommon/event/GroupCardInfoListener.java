/*
 * Handles the reply to a group card info request. It sets the returned GroupInfo's id from the
 * sender JID and refreshes the group cache, records a cache entry on success, reports the result
 * and then unregisters itself. All of the cache work sits inside the callback check, so a request
 * made with no callback caches nothing.
 */
package com.galmeto.kkcommon.event;

import android.text.TextUtils;

import com.galmeto.kkcommon.muc.iq.GroupCardInfoPacket;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;

class GroupCardInfoListener implements PacketListener {
	final GroupManager manager;
	final long groupId;
	final GroupManager.GroupCallback callback;
	
	GroupCardInfoListener(GroupManager manager, GroupManager.GroupCallback callback, long groupId) {
		this.manager = manager;
		this.callback = callback;
		this.groupId = groupId;
	}
	
	@Override
	public void processPacket(Packet packet) {
		LogUtils2.info(GroupManager.logTag, "getGroupCardInfo processPacket: " + packet +"  " + packet.toXML());
		XMPPError error = packet.getError();
		LogUtils2.info(GroupManager.logTag, "getGroupCardInfo error:" + error);
		int errCode = 0;
		if (error != null) {
			errCode = error.getCode();
		}
		
		GroupCardInfoPacket cardPacket = (GroupCardInfoPacket)packet;
		
		if (callback != null) {
			GroupInfo groupInfo = cardPacket.getGroup();
			String fromUser = packet.getFrom();
			// The group id comes from the local part of the sender JID, so "100@host" gives 100. A
			// non-numeric local part leaves both the id and the cache untouched. This step runs
			// even when the reply carries an error.
			if (!TextUtils.isEmpty(fromUser)) {
				String groupIdStr = StringUtils.parseName(fromUser);
				long toGroupId;
				try {
					toGroupId = Long.parseLong(groupIdStr);
					groupInfo.setId(toGroupId);
					manager.groupCache.updateGroup(groupInfo);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		
			// The entry is keyed by the group id the request was made for, not by the id parsed
			// from the sender.
			if (errCode == 0) {
				GroupManager.GroupCacheEntry ge = manager.new GroupCacheEntry();
				ge.groupId = groupId;
				ge.status = groupInfo.getJoinLimit(); 
				ge.updateTime = groupInfo.getCreateUserId(); 
				manager.groupEntries.put(groupId, ge);
			}
			callback.onResult(GroupAction.getGroupCardInfo, errCode, groupInfo);
		}
		manager.connection.removePacketListener(this);
	}

}
