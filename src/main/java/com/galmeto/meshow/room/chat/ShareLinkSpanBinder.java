/*
 * Receives each text range that CommonUtils.highlightText reports and covers it in the bound
 * builder with a new ShareLinkClickSpan, which reads the click callback back from this binder.
 */
package com.galmeto.meshow.room.chat;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.galmeto.kkcommon.util.CommonUtils;

class ShareLinkSpanBinder implements CommonUtils.TextRangeCallback {

    final UserEnterLinkMessage owner;

    ShareLinkSpanBinder(UserEnterLinkMessage userEnterLinkMessage, SpannableStringBuilder builder, UrlActionCallback clickCallback) {
        this.owner = userEnterLinkMessage;
        this.builder = builder;
        this.callback = clickCallback;
    }

    @Override
    public void onRange(int start, int end) {
        // Offsets are relative to the builder searched, here the separate share sentence.
        builder.setSpan(new ShareLinkClickSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    final SpannableStringBuilder builder;
    final UrlActionCallback callback ;
}
