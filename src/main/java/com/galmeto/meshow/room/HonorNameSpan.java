/*
 * Clickable retry text for a failed honor load; a tap calls getHonorList on the layout again.
 */
package com.galmeto.meshow.room;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 荣誉榜加载失败提示里的“点击重试”：重新拉取列表。
 */
class HonorNameSpan extends ClickableSpan {
    final RoomHonorLayout.HonorHandler handler;
    final RoomHonorLayout layout;

    HonorNameSpan(RoomHonorLayout.HonorHandler handler, RoomHonorLayout layout) {
        this.handler = handler;
        this.layout = layout;
    }

    @Override
    public void onClick(View widget) {
        layout.getHonorList();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The default link colour from super is kept and only an underline is added.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
