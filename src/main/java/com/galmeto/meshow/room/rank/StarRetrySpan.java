/*
 * A clickable text span that, when tapped, logs the retry under the RoomStarRankLayout tag and
 * asks the layout it was built with to fetch its rank list again.
 */
package com.galmeto.meshow.room.rank;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 明星榜加载失败提示里的“点击重试”：重新拉取榜单（getRankList 会先切回加载状态）。
 */
class StarRetrySpan extends ClickableSpan {
    final RoomStarRankLayout.StarRankHandler handler;
    final RoomStarRankLayout layout;

    StarRetrySpan(RoomStarRankLayout.StarRankHandler handler, RoomStarRankLayout layout) {
        this.handler = handler;
        this.layout = layout;
    }

    @Override
    public void onClick(View widget) {
        LogUtils2.info("RoomStarRankLayout", "retry onClick");
        layout.getRankList();
    }
}
