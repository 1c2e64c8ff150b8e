/*
 * Background job that builds an AirTicketMessage from the adapter's room info and sends it to one
 * group. The room's age value decides which fields fill the portrait URL and the signature. The
 * message starts with status 4, and SendTicketCallback later sets 5 or 6. Right after the message
 * is handed to the group manager, it is also written to that group's local message store.
 */
package com.galmeto.kkcommon.popup;

import android.text.TextUtils;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.contact.cache.MultichatMessageStore;
import com.galmeto.kkcommon.event.model.AirTicketMessage;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

class SendTicketRunnable implements Runnable {

    final GroupTicketAdapter adapter;
    final GroupInfo group;

    SendTicketRunnable(GroupTicketAdapter adapter, GroupInfo group) {
        this.adapter = adapter;
        this.group = group;
    }

    public void run() {
        AirTicketMessage message = new AirTicketMessage();
        // roomInfo is read when the thread runs, so a setRoomInfo call made after the thread
        // starts can change what is sent.
        message.setActorId(adapter.roomInfo.getBalance());
        int age = adapter.roomInfo.getAge();
        // Zero or negative values are treated as 1 when picking the image and text, but setAppSource
        // below still uses the raw value.
        if (age <= 0) {
            age = 1;
        }

        // Values 1 and 3 use the thumbnail and the province, with a default string when the
        // province is empty. Values 2 and 5 use the location and the thumbnail. Any other value
        // leaves the portrait and signature unset.
        if (age == 1 || age == 3) {
            message.setPortraitUrl(adapter.roomInfo.getThumbnail());
            if (TextUtils.isEmpty(adapter.roomInfo.getProvince())) {
                message.setSignature(adapter.context.getString(R.string.kk_default_air_signature));
            } else {
                message.setSignature(adapter.roomInfo.getProvince());
            }
        } else if (age == 2 || age == 5) {
            message.setPortraitUrl(adapter.roomInfo.getLocation());
            message.setSignature(adapter.roomInfo.getThumbnail());
        }

        message.setNick(adapter.roomInfo.getStageName());
        message.setAppSource(adapter.roomInfo.getAge());
        LogUtils2.info(GroupTicketAdapter.TAG, message.getBodyXml());
        message.setStatus(4);
        // Without a group manager the message is neither sent nor stored.
        if (GroupChatManager.getInstance().getGroupManager() != null) {
            GroupChatManager.getInstance().getGroupManager().sendMessage(group.getId(), message, new
                    SendTicketCallback(this, message));
            // The store gets the same message object whose status the callback updates later.
            MultichatMessageStore messageStore = GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(group.getId());
            ArrayList<ChatMessage> messages = new ArrayList<>();
            messages.add(message);
            messageStore.asyncUpdateDatabase(messages, null);
        }
    }
}
