/*
 * Takes the banner response and, when it succeeded and carries an icon, copies its fields into
 * RoomBannerWebManager before asking the manager to show the banner.
 */
package com.galmeto.meshow.room;

import android.text.TextUtils;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.ActivityParser;

/**
 * 房间横幅请求（50001002）的回调：成功且有图标时记下图标、网页、跳转地址和展示方式，然后显示横幅。
 */
class BannerInfoCallback implements TaskCallback<ActivityParser> {
    final RoomBannerWebManager owner;

    BannerInfoCallback(RoomBannerWebManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ActivityParser result) throws Exception {
        // A release() that already ran leaves no web view to show the banner in.
        if (result == null || !result.isSuccess() || owner.webView == null) {
            return;
        }
        // No icon means nothing to display, so the previous banner fields are left untouched.
        if (TextUtils.isEmpty(result.picUrl)) {
            return;
        }
        owner.iconUrl = result.picUrl;
        owner.bannerUrl = result.pageUrl;
        owner.extraUrl = result.linkTo;
        owner.bannerType = result.display;
        owner.bannerStatus = result.action;
        // Called only after every field has been assigned, so the banner is shown with the whole
        // set from this response.
        owner.showBanner();
    }
}
