/*
 * Reacts to a tap on an air-ticket message in the chat list. It builds a RoomNode from the
 * message's actor id and app source and asks CommonUtils to enter that room using the adapter's
 * context.
 */
package com.galmeto.meshow.news.chat;

import com.galmeto.kkcommon.event.model.AirTicketMessage;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;

class MessageCallback implements AirTicketLeftItem.OnAirTicketClickListener {
    final ChatMessageAdapter adapter;

    MessageCallback(ChatMessageAdapter msgAdapter) {
        super();
        adapter = msgAdapter;
    }

    @Override
    public void onItemClick(AirTicketMessage airTicketMsg) {
        final long roomId = airTicketMsg.getActorId();
        final int roomSource = airTicketMsg.getAppSource();
        final RoomNode roomNode = new RoomNode();
        roomNode.roomId = roomId;
        roomNode.roomSource = roomSource;
        roomNode.loginType = 1;
        roomNode.enterFrom = "kktv.Plane";
        CommonUtils.enterRoomFromInfo(adapter.context, roomNode);
    }
}
