/*
 * QZone share handler for SharePopupWindow: it tags the view, sets the channel, uses a default
 * image when headline is empty, dismisses the popup through cancelListener, shares through
 * CommonUtils.shareToQzone and reports the click.
 */
package com.galmeto.kkcommon.popup;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.struct.ShareInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * QZone
 */
class QqZoneShareListener implements View.OnClickListener {
    final SharePopupWindow popup;

    QqZoneShareListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (v != null)
            v.setTag(false);
        popup.fallbackPosition = 1;
        popup.shareInfo.channel = popup.fallbackPosition;
        String imageUrl = popup.shareInfo.headline;
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http://cdn.share.example/activity/image/3365/20160415104522_506.png";
        }
        popup.cancelListener.onClick(v);
        // No default message is built here and there is no screenshot branch, so shareMessage is
        // passed on as it stands, even when empty.
        CommonUtils.shareToQzone(popup.context,
                popup.shareInfo.shareMessage,
                popup.buildShareText(), ShareInfo.shareUrlOf(popup.shareInfo),
                imageUrl, popup.shareType, popup.shareInfo);

        RemarkReporter.insertNormalPage(popup.context, "21", "2106");
    }
}
