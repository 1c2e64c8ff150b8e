/*
 * Clickable span over the share phrase. When CommonUtils allows the click, it runs the base
 * handling, then passes the fixed share URL with control type 1 to the binder's callback, if there
 * is one.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class ShareLinkClickSpan extends ColorClickSpan {
    ShareLinkClickSpan(ShareLinkSpanBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View widget) {
        if (CommonUtils.isClickAllowed()) {
            super.onClick(widget);
            if (binder.callback != null) {
                binder.callback.onUrlAction("http://www.liveshow.example/share", 1);
            }
        }
    }

    final ShareLinkSpanBinder binder;
}
