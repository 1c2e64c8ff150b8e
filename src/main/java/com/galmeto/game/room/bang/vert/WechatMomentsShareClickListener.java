/*
 * On each click, logs a stats event, marks the view's tag false, writes the share type and a fresh
 * WXAPI into the owning dialog, then checks WeChat; only a successful registerApp passes the click
 * on to owner.onShareCircleClick, otherwise the user sees a toast or nothing happens.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.stats.agent.StatsAgent;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Wechat Moments share click
 * 
 */
class WechatMomentsShareClickListener implements View.OnClickListener {

    final RedPacketShareDialog owner;

    WechatMomentsShareClickListener(RedPacketShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Logged before any check, so the event counts clicks even when WeChat is missing.
        StatsAgent.onEvent(owner.context, "room_activity_hongbao_share_wechat_moment");
        // set share button state
        if (v != null) {
            v.setTag(false);
        }

        // Share type 5 is used for the Moments share. It is copied into shareInfo so both stay in
        // step.
        owner.shareType = 5;
        owner.shareInfo.channel = owner.shareType;

        // A new API object replaces owner.wxApi on every click, using the same app id that is
        // later passed to registerApp.
        owner.wxApi = WXAPIFactory.createWXAPI(owner.context, owner.getAppId());

        // If you have installed wechat client and wechat is support api.
        if (!(owner.wxApi.isWXAppInstalled() && owner.wxApi.isWXAppSupportAPI())) {
            CommonUtils.showShortToast(owner.context, owner.context.getResources().getString(R.string.kk_room_share_weixin_none));
        } else {
            // ***** register APP to wechat *****
            // register APP to wechat
            boolean flag = owner.wxApi.registerApp(owner.getAppId());
            if (flag) {
                owner.onShareCircleClick(v);
            }
        }
    }
}
