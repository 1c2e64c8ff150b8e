/*
 * Weixin friend share handler for SharePopupWindow: it tags the view, sets the channel and creates
 * the popup's wxApi with getAppId. If the app is missing or does not support the API, it shows a
 * toast and stops. Otherwise it registers the app id, and shareToFriend runs only when
 * registration returns true.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 共享点击监听器
 */
class WeixinSessionShareListener implements View.OnClickListener {
    final SharePopupWindow popup;

    WeixinSessionShareListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (v != null)
            v.setTag(false);

        this.popup.fallbackPosition = 5;
        this.popup.shareInfo.channel = popup.fallbackPosition;
        // A new API object is created on each click and stored in the popup, replacing any earlier
        // one.
        popup.wxApi = WXAPIFactory.createWXAPI(popup.context, popup.getAppId());

        if (!popup.wxApi.isWXAppInstalled() || !popup.wxApi.isWXAppSupportAPI()) {
            CommonUtils.showShortToastRes(popup.context,
                    R.string.kk_room_share_weixin_none);
            return;
        }

        if (popup.wxApi.registerApp(popup.getAppId()) == true)
            this.popup.shareToFriend(v);
    }
}
