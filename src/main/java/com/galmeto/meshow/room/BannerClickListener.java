/*
 * Handles a tap on the banner icon through the shared state of RoomBannerWebManager: once the page
 * has loaded it toggles expanded and collapsed, otherwise it passes the link-out address to the
 * manager's callback.
 */
package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.view.View;

/**
 * 横幅图标的点击：网页已加载时展开/收起网页；没有网页时把跳转地址交给回调。
 */
class BannerClickListener implements View.OnClickListener {
    final RoomBannerWebManager owner;

    BannerClickListener(RoomBannerWebManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A null web view means the manager was released, so the tap is ignored.
        if (owner.webView == null) {
            return;
        }
        if (owner.urlLoaded) {
            // A click ends automatic expansion; from here the user decides.
            owner.canAutoExpand = false;
            if (owner.isExpanded) {
                owner.collapseBanner();
            } else {
                owner.expandBanner();
            }
        } else if (owner.callback != null && !TextUtils.isEmpty(owner.extraUrl)) {
            owner.callback.onResult(owner.extraUrl);
        }
    }
}
