/*
 * Validates and submits a red packet when the send button is tapped. The checks run in order and
 * stop at the first that fails: login, stealth mode, minimum amount, balance against
 * getTotalAmount, then the level requirement for packets sent to another user. When all pass and a
 * target id is set, it shows loading and submits a RedPacketSendRequest whose result goes to
 * RedPacketSendCallback.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.CommonUtils;

//发送红包的监听
class RedPacketSendListener implements View.OnClickListener {

    final RedPacketPopup owner;

    RedPacketSendListener(RedPacketPopup redPacketPopup) {
        owner = redPacketPopup;
    }

    public void onClick(View view) {
        if (UserSettings.getInstance().needsLogin()) {
            CommonUtils.gotoLogin(owner.context);
            return;
        }
        if (UserSettings.getInstance().isStealth()) {
            CommonUtils.showShortToastRes(owner.context, R.string.kk_redpacket_send_stealth_hint);
            return;
        }

        final int level = owner.redPacketInfo.minLevel;
        if (owner.selectedCoins < 1000) {// min amount limit
            CommonUtils.showShortToast(owner.context, owner.context.getResources().getString(R.string.kk_redpacket_min_money,
                    CommonUtils.formatNumber(owner.MIN_AMOUNT)));
        } else if (owner.getTotalAmount() > UserSettings.getInstance().getProfileLong()) {
            // money is not enought
            owner.showNotEnoughMoneyDialog();
        } else if (UserSettings.getInstance().getUserId() != owner.targetUserId
                && UserSettings.getInstance().getUserLevel() < level) {// level limit
            CommonUtils.showOkDialog(owner.context,
                    owner.context.getResources().getString(R.string.kk_redpacket_un_lv, String.valueOf(level)));
        } else if (owner.targetUserId > 0) {
            long treauryMoney = 0;
            if (owner.treasuryChecked) {
                // The treasury covers up to the selected amount: boxMoney 3000 with 10000 selected
                // sends 3000, which matches the 7000 that getTotalAmount charged.
                treauryMoney = owner.redPacketInfo.boxMoney > owner.selectedCoins ? owner.selectedCoins : owner.redPacketInfo.boxMoney;
            }
            int isLightAni = 0;
            if (owner.hornChecked) {
                isLightAni = 1;
            }

            owner.showLoading();
            // Passes the amount, a random split count from randomAmount, the treasury money and
            // the horn flag as 0 or 1, in that order.
            TaskManager.getInstance().submit(new RedPacketSendRequest(this, owner.context, owner.targetUserId, owner.roomId,
                    owner.selectedCoins, owner.randomAmount(), treauryMoney, isLightAni, new RedPacketSendCallback(this)));
        }
    }
}
