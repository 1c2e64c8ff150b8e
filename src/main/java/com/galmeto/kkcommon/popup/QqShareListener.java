/*
 * QQ share handler for SharePopupWindow. It tags the view and sets the channel, builds a default
 * share message from the room name when none is set, and uses a default image when headline is
 * empty. It then dismisses the popup through cancelListener, shares as an image when the popup is
 * a screenshot and as a link otherwise, and reports the click.
 */
package com.galmeto.kkcommon.popup;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.ShareInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * QQ
 */
class QqShareListener implements View.OnClickListener {
    final SharePopupWindow popup;

    QqShareListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (v != null)
            v.setTag(false);
        popup.fallbackPosition = 4;
        popup.shareInfo.channel = popup.fallbackPosition;
        // The default message is written back into shareInfo, so every later reader of
        // shareMessage sees it as well.
        if (TextUtils.isEmpty(popup.shareInfo.shareMessage)) {
            String formatMsg = popup.context
                    .getString(R.string.kk_share_room_title,
                            popup.shareInfo.roomName);
            popup.shareInfo.shareMessage = formatMsg;
        }
        // 图片地址为空时使用默认图片
        String imageUrl = popup.shareInfo.headline;
        // headline serves as the image address; ScreenshotPop sets it to the screenshot's file
        // path, so in that case it is not empty.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http://cdn.share.example/activity/image/3365/20160415104522_506.png";
        }
        popup.cancelListener.onClick(v);
        // isShot is set by ScreenshotPop, so only screenshots go through shareImageToQQ.
        if (popup.isShot) {
            CommonUtils.shareImageToQQ(popup.context,
                    popup.shareInfo.shareMessage,
                    popup.buildShareText(), ShareInfo.shareUrlOf(popup.shareInfo), imageUrl,
                    popup.shareType, popup.shareInfo);
        } else {
            CommonUtils.shareToQQ(popup.context,
                    popup.shareInfo.shareMessage,
                    popup.buildShareText(), ShareInfo.shareUrlOf(popup.shareInfo),
                    imageUrl, popup.shareType, popup.shareInfo);
        }
        RemarkReporter.insertNormalPage(popup.context, "21", "2105");
    }
}
