package com.galmeto.meshow.room.widget;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.galmeto.meshow.room.BreakingNewsMgr;

/**
 * 换新闻时加载它的背景图；没有背景图的新闻保留按等级设置的背景。
 */
class BreakingNewsImageRunnable implements Runnable {
    final BreakingNewsLayout layout;
    final BreakingNewsMgr.NewsItem news;

    BreakingNewsImageRunnable(BreakingNewsLayout layout, BreakingNewsMgr.NewsItem news) {
        this.layout = layout;
        this.news = news;
    }

    @Override
    public void run() {
        if (layout.context == null || layout.backgroundView == null || news == null) {
            return;
        }
        if (!TextUtils.isEmpty(news.backgroundPic)) {
            Glide.with(layout.context).load(news.backgroundPic).into(layout.backgroundView);
        }
    }
}
