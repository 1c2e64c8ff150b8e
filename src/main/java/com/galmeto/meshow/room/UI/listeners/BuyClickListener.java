/*
 * Click handler for the buy action of the invite-to-VIP dialog. It does nothing when the fragment
 * holds no invite info. With enough balance it builds a purchase request from the invite's goods,
 * room and price, has the panel execute it, and shows a loading dialog. Without enough balance it
 * routes the user to login.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.kkcommon.net.PageResult;

class BuyClickListener implements View.OnClickListener {
    final AbstractRoomFragment activity;

    BuyClickListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.inviteVipInfo != null) {
            // enough balance: buy directly, otherwise go through login / recharge
            if (AppSettings.getInstance().getMoney() >= activity.inviteVipInfo.getPrice()) {
                PageResult request = HttpManager.getInstance()
                        .createSubmitRequest(activity.inviteVipInfo.getGoodsId(),
                                activity.inviteVipInfo.getGoodsType(), activity.roomId,
                                activity.inviteVipInfo.getPrice());
                activity.snsPanel.execute(request);
                // The invite dialog is closed and the loading message is shown while the submitted
                // request runs.
                activity.inviteVipDialog.dismiss();
                activity.loadingDialog
                        .setMessage(activity.getResString(R.string.kk_room_invited_buy_ing));
                activity.loadingDialog.show();
            } else if (activity.isLoggedIn()) {
                activity.showLoginPop();
            } else {
                activity.requestLogin(true);
            }
        }
    }
}
