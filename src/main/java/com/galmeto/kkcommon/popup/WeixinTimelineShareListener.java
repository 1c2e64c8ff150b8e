/*
 * Weixin timeline share handler for SharePopupWindow: it tags the view, sets the channel, builds a
 * default share message from the room name when none is set, then creates wxApi and stops with a
 * toast when the app is missing or does not support the API.
 */
package com.galmeto.kkcommon.popup;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 加入朋友圈共享点击监听器
 */
class WeixinTimelineShareListener implements View.OnClickListener {
    final SharePopupWindow popup;

    WeixinTimelineShareListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (v != null)
            v.setTag(false);

        this.popup.fallbackPosition = 3;
        this.popup.shareInfo.channel = popup.fallbackPosition;
        // The default message is stored before the install check, so it stays in shareInfo even
        // when sharing stops there.
        if (TextUtils.isEmpty(this.popup.shareInfo.shareMessage)) {
            String formatMsg = popup.context
                    .getString(R.string.kk_share_room_title,
                            this.popup.shareInfo.roomName);
            this.popup.shareInfo.shareMessage = formatMsg;
        }
        popup.wxApi = WXAPIFactory.createWXAPI(popup.context,
                popup.getAppId());
        if (!popup.wxApi.isWXAppInstalled() || !popup.wxApi.isWXAppSupportAPI()) {
            CommonUtils.showShortToastRes(popup.context,
                    R.string.kk_room_share_weixin_none);
            return;
        }
        // shareToCircle and the report run only when registerApp returns true; a failed
        // registration shows nothing to the user.
        if (popup.wxApi.registerApp(popup.getAppId()) == true) {
            this.popup.shareToCircle(v);
            RemarkReporter.insertNormalPage(this.popup.context, "21", "2103");
        }
    }
}
