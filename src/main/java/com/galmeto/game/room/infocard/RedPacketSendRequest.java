/*
 * Red packet send task that passes its arguments straight to SendRedPacketTask and overrides only
 * getErrorMessage. It keeps a link back to the send listener so it can reach the popup's config
 * and context.
 */
package com.galmeto.game.room.infocard;

import android.content.Context;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.net.parser.SendRedPacketParser;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.task.request.SendRedPacketTask;

class RedPacketSendRequest extends SendRedPacketTask {

    final RedPacketSendListener owner;

    RedPacketSendRequest(RedPacketSendListener redPacketSendListener, Context context, Long destId, int roomId, long money, int number, long group, int bLight, TaskCallback callback) {
        super(context, destId, roomId, money, number, group, bLight, callback);
        owner = redPacketSendListener;
    }

    @Override
    public String getErrorMessage(SendRedPacketParser sendRedPacketParser) {
        // For this one result code, the message is the level-requirement string filled with the
        // config's minLevel; every other code uses the base message.
        if (sendRedPacketParser.getResultCode() == 31060004) {
            int level = owner.owner.redPacketInfo.minLevel;
            return owner.owner.context.getResources().getString(R.string.kk_redpacket_un_lv, String.valueOf(level));
        }
        else {
            return super.getErrorMessage(sendRedPacketParser);
        }
    }
}
