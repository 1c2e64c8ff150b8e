package com.galmeto.meshow.room.widget;

import android.text.SpannableStringBuilder;

import com.galmeto.meshow.room.BreakingNewsMgr;

/**
 * 礼物头条的标题拼好后（可能两次：先无图标、图标到后再一次）在主线程显示到第一行。
 */
class BreakingNewsCallback implements BreakingNewsMgr.GiftNewsItem.BuildCallback {
    final BreakingNewsLayout layout;

    BreakingNewsCallback(BreakingNewsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onBuilt(final SpannableStringBuilder head) {
        if (layout.handler == null) {
            return;
        }
        final CharSequence text = new SpannableStringBuilder(head);
        layout.handler.post(new Runnable() {
            @Override
            public void run() {
                if (layout.firstLineView != null) {
                    layout.firstLineView.setText(text);
                }
            }
        });
    }
}
