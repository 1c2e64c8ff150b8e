/*
 * Receives each text range that CommonUtils.highlightText reports and covers it in the bound
 * builder with a new PaymentLinkClickSpan, which reads the click callback back from this binder.
 */
package com.galmeto.meshow.room.chat;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.galmeto.kkcommon.util.CommonUtils;

class PaymentLinkSpanBinder implements CommonUtils.TextRangeCallback {

    final UserEnterLinkMessage owner;

    PaymentLinkSpanBinder(UserEnterLinkMessage userEnterLinkMessage, SpannableStringBuilder builder, UrlActionCallback clickCallback) {
        this.owner = userEnterLinkMessage;
        this.builder = builder;
        this.callback = clickCallback;
    }

    @Override
    public void onRange(int start, int end) {
        // Exclusive at both ends, so text later inserted at a range edge does not become
        // clickable.
        builder.setSpan(new PaymentLinkClickSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    final SpannableStringBuilder builder;
    final UrlActionCallback callback ;
}
