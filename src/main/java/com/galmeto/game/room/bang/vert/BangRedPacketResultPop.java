/*
 * Passes its arguments straight to RedPacketResultPop and overrides only getLayoutId, so all
 * result handling stays in the common class.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.popup.RedPacketResultPop;
import com.galmeto.kkcommon.struct.AwardInfo;

/**
 * Red packet result popup of the bang room: the common result flow with the bang room's artwork.
 */
public class BangRedPacketResultPop extends RedPacketResultPop {

    public BangRedPacketResultPop(Context context, int resultCode, AwardInfo redPacket) {
        super(context, resultCode, redPacket);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kk_bang_redpacket_result_pop;
    }
}
