/*
 * Red packet send callback that forwards the dialog's config, song id, total amount and layered
 * flag to the room's sendRedPacket. It reorders the arguments so that config comes first.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.bang.vert.RedPacketDialog;
import com.galmeto.kkcommon.struct.RedPacketConfig;

class HongbaoSendListener implements RedPacketDialog.SendListener {

    HongbaoSendListener(ChatRoom room) {
        this.chatRoom = room;
    }

    final ChatRoom chatRoom;

    @Override
    public void onSend(int songId, long totalAmount, boolean layeredStepTotal, RedPacketConfig config) {
        com.e.a.f.a(chatRoom, "stream_hongbao_send");
        chatRoom.sendRedPacket(config, songId, totalAmount, layeredStepTotal);
    }
}
