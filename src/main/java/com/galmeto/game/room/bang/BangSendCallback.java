/*
 * Passes RedPacketDialog's send event to BangBaseFragment.sendRedPacket. The packet config moves
 * to the first argument and the amount to the second.
 */
package com.galmeto.game.room.bang;

import com.galmeto.game.room.bang.vert.RedPacketDialog;
import com.galmeto.kkcommon.struct.RedPacketConfig;

class BangSendCallback implements RedPacketDialog.SendListener {
    final BangBaseFragment activity;

    BangSendCallback(BangBaseFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(int amount, long actorId, boolean useSpeacialPacket, RedPacketConfig redpacket) {
        activity.sendRedPacket(redpacket, amount, actorId, useSpeacialPacket);
    }
}
