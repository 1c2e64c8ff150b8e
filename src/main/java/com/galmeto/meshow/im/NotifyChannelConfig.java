/*
 * Supplies the notification channel's fixed title string and the icon id found by the drawable
 * name app_icon; NotifyFilter.initDefault uses it.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.notify.ChatNotifier;
import com.galmeto.kkcommon.util.ResourceUtils;

/**
 * <b>描述 : </b> 逻辑通知渠道级配置
 */
final class NotifyChannelConfig extends ChatNotifier.NotifyProvider {
    @Override
    public String getTitle() {
        return "meshow_im_notify";
    }

    @Override
    public int getIconRes() {
        return ResourceUtils.getDrawableResId("app_icon");
    }
}
