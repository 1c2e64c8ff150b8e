/*
 * Handles one reply listing pending join applications for groupId. For a GroupJoinIQ it counts the
 * applications not already among the unhandled notifications and adds that number to the user's IM
 * message count. It then saves the applications and writes a message-sheet record built from the
 * last application after sorting. The listener unregisters itself from the connection in every
 * path, including for packets that are not a GroupJoinIQ.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.contact.cache.GroupNotificationStore;
import com.galmeto.kkcommon.muc.iq.GroupJoinExtension;
import com.galmeto.kkcommon.muc.iq.GroupJoinIQ;
import com.galmeto.kkcommon.event.model.ContactInfo;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * 获取申请加入群列表
 */
class UndoGroupJoinListener implements PacketListener {

    final GroupChatManager owner;
    final long groupId;

    UndoGroupJoinListener(GroupChatManager manager, long id) {
        this.owner = manager;
        this.groupId = id;
    }

    @Override
    public void processPacket(Packet packet) {
        LogUtils2.info(GroupChatManager.TAG, "getUndoGroupJoinRequest processPacket: " + packet + "  "+packet.toXML());
        XMPPError error = packet.getError();
        LogUtils2.verbose(GroupChatManager.TAG, "getUndoGroupJoinRequest error:" + error);
        if (packet instanceof GroupJoinIQ) {
            GroupJoinIQ join = (GroupJoinIQ) packet;
            List<GroupJoinExtension> list = join.getItems();
            LogUtils2.verbose(GroupChatManager.TAG, "getUndoGroupJoinRequest list:" + list);
            //更新通知
            int unhandleNotify = MessageSheetDb.getInstance(owner.context).getNewCount(UserSettings.getInstance().getUserId(), 13);
            GroupNotificationStore store = owner.dataSource.getGroupNotificationDatabase();

            int newCount = 0;
            if (unhandleNotify > 0) {
                // Counts the applications with no matching notification: 3 applications, of which
                // one matches this group and applicant, give newCount 2.
                List<ContactInfo> unhandled = store.fetchNotifications(922337203685477580L, unhandleNotify, -1L);
                for (GroupJoinExtension extension : list) {
                    newCount++;
                    for (ContactInfo alreadyRengr : unhandled) {
                        if (alreadyRengr.getSequence() == groupId && alreadyRengr.getUserId() == extension.getApplication()) {
                            newCount--;
                            break;
                        }
                    }
                }
                unhandled.clear();
            } else {
                // With no unhandled notifications, every application counts as new.
                newCount = list.size();
            }
            int imMsgCount = UserSettings.getInstance().getImMessageCount() + newCount;
            // Adds newCount to the stored IM message count, so 5 plus 2 gives 7.
            UserSettings.getInstance().setImMessageCount(imMsgCount, true);
            store.saveApplicationsAsync(list, groupId, null);

            Collections.sort(list);
            // An empty list gives newCount 0 in both branches and returns here, so no record is
            // written.
            if (list.isEmpty()) {
                owner.connection.removePacketListener(this);
                return;
            }
            // After sorting, the last element is the greatest by GroupJoinExtension's ordering;
            // its description, date, applicant and nick fill the record.
            GroupJoinExtension topIfc = list.get(list.size() -1);
            MsgSheet msgSheet = new MsgSheet();
            msgSheet.userId = UserSettings.getInstance().getUserId();
            msgSheet.imageUrl = topIfc.getDesc();
            msgSheet.msgId = groupId;
            // index holds newCount, and msgId holds the group id.
            msgSheet.index = newCount;
            msgSheet.time = topIfc.getDate();
            msgSheet.type = 13;
            // roomId receives the getApplication value, the same value matched against
            // notification user ids above.
            msgSheet.roomId = topIfc.getApplication();
            msgSheet.extra = topIfc.getNick();
            ArrayList<BaseRecord> notifyLst = new ArrayList<BaseRecord>();
            notifyLst.add(msgSheet);

            MessageSheetDb.getInstance(owner.context).saveRecords(null, notifyLst);
            notifyLst.clear();

        }
        owner.connection.removePacketListener(this);
    }
}
