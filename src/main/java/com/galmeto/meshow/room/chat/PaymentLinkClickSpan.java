/*
 * Clickable span over the payment phrase. When CommonUtils allows the click, it runs the base
 * handling, then passes the fixed payment URL with control type 1 to the binder's callback, if
 * there is one.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class PaymentLinkClickSpan extends ColorClickSpan {

    PaymentLinkClickSpan(PaymentLinkSpanBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View widget) {
        if (CommonUtils.isClickAllowed()) {
            super.onClick(widget);
            if (binder.callback != null) {
                binder.callback.onUrlAction("http://www.liveshow.example/payFromRoom", 1);
            }
        }
    }

    final PaymentLinkSpanBinder binder;
}
