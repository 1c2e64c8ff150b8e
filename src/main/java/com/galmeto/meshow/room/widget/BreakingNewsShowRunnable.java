package com.galmeto.meshow.room.widget;

import android.view.View;

import com.galmeto.meshow.room.BreakingNewsMgr;

/**
 * 显示当前新闻：准备副标题、拼主标题（礼物新闻经 BreakingNewsCallback 回填），然后滑入并开始流光；
 * 新闻带 showTime（秒）时到点自动滑出。
 */
class BreakingNewsShowRunnable implements Runnable {
    final BreakingNewsLayout layout;

    BreakingNewsShowRunnable(BreakingNewsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        BreakingNewsMgr.NewsItem news = layout.news;
        if (news == null || layout.context == null) {
            return;
        }
        news.prepare(layout.context);
        news.load(layout.context, layout.newsListener);
        if (layout.secondLineView != null) {
            layout.secondLineView.setText(news.subline);
        }
        layout.setVisibility(View.VISIBLE);
        layout.startEnterAnimation();
        layout.startFlowAnimation();
        if (news.showTime > 0 && layout.handler != null) {
            layout.handler.postDelayed(new FadeOutRunnable(layout), news.showTime * 1000L);
        }
    }
}
