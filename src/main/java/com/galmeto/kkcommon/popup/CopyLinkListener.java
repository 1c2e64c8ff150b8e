/*
 * Click handler for the share popup's copy-link action: it reports the click, sets the popup's
 * channel, runs the popup's cancel listener, copies the popup's share text to the clipboard and
 * shows a confirmation toast.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * 复制链接监听器
 */
class CopyLinkListener implements View.OnClickListener {
    final SharePopupWindow popup;

    CopyLinkListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View arg0) {
        // Page id "84" gets its own report codes, and every other id, null included, falls back to
        // "21".
        String from = RemarkReporter.resolvePageId(null);
        if ("84".equals(from)) {
            RemarkReporter.insertNormalPage(this.popup.context, "84", "8402");
        } else {
            RemarkReporter.insertNormalPage(this.popup.context, "21", "2108");
        }
        // fallbackPosition is set first and copied into shareInfo.channel, so both hold the same
        // value before the popup is dismissed.
        this.popup.fallbackPosition = 4103;
        this.popup.shareInfo.channel = popup.fallbackPosition;
        // The tag is already false when cancelListener receives the view; a null view is passed on
        // untagged.
        if (arg0 != null) {
            arg0.setTag(false);
        }
        this.popup.cancelListener.onClick(arg0);
        CommonUtils.copyToClipboard(this.popup.buildShareText());
        CommonUtils.showShortToastRes(this.popup.context,
                R.string.kk_room_share_quick_link_copy_success);
    }
}
