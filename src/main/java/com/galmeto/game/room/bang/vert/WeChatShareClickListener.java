/*
 * Handles the WeChat option of the red packet share dialog. It records the share channel on the
 * dialog and its share info, then creates a WeChat API client for the dialog's app id. It hands
 * off to onShareFriendClick only when the app is installed, supports the API and registration
 * succeeds; otherwise it shows a short toast.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class WeChatShareClickListener implements View.OnClickListener {
	final RedPacketShareDialog owner;
	
	WeChatShareClickListener(RedPacketShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		com.e.a.f.a(owner.context, "room_activity_hongbao_share_wechat");
		if (v != null) {
			v.setTag(Boolean.valueOf(false));
		}
		owner.shareType = 3;
		owner.shareInfo.channel = owner.shareType;
		
		owner.wxApi = WXAPIFactory.createWXAPI(owner.context, owner.getAppId());

		if (owner.wxApi.isWXAppInstalled() && owner.wxApi.isWXAppSupportAPI()) {
			final boolean bIsReg = owner.wxApi.registerApp(owner.getAppId());
			// A failed registration ends the click without any message.
			if (bIsReg) {
				owner.onShareFriendClick(v);
			}
		} else {
			CommonUtils.showShortToast(owner.context,
					owner.context.getResources().getString(R.string.kk_room_share_weixin_none));
		}
	}
}
