/*
 * Red-packet send task that keeps the fragment and the chosen packet config so its error text can
 * use them. Result code 31060004 returns a message built from redPacket.level. Code 31060005 shows
 * the fragment's not-enough-money dialog and then returns the base class message, as every other
 * code does.
 */
package com.galmeto.game.room.bang;

import android.content.Context;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.net.parser.SendRedPacketParser;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.task.request.SendRedPacketTask;
import com.galmeto.kkcommon.struct.RedPacketConfig;

class BangRedPacketRequest extends SendRedPacketTask {
    final BangBaseFragment activity;
    final RedPacketConfig redPacket;

    BangRedPacketRequest(BangBaseFragment activity, Context c, Long roomId, int roomSource, long sendMoney, int redEnvId, long actorId, int speacialPacket, TaskCallback listener, RedPacketConfig redPacket) {
        super(c, roomId, roomSource, sendMoney, redEnvId, actorId, speacialPacket, listener);
        this.activity = activity;
        this.redPacket = redPacket;
    }

    @Override
    public String getErrorMessage(SendRedPacketParser t) {
        if (t.getResultCode() == 31060004) {
            int lv = redPacket.level;
            return activity.getRoom().getResources().getString(R.string.kk_redpacket_un_lv, String.valueOf(lv));
        } else if (t.getResultCode() == 31060005) {
            activity.showNotEnoughMoneyDialog();
        }
        return super.getErrorMessage(t);
    }
}
