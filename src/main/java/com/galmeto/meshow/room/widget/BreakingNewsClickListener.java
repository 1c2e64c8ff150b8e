package com.galmeto.meshow.room.widget;

import android.view.View;

import com.galmeto.meshow.room.BreakingNewsMgr;

/**
 * 点击头条：把当前新闻的跳转信息交给新闻自己的监听（进入对应房间或页面）。
 */
class BreakingNewsClickListener implements View.OnClickListener {
    final BreakingNewsLayout layout;

    BreakingNewsClickListener(BreakingNewsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        BreakingNewsMgr.NewsItem news = layout.news;
        if (news == null || news.listener == null) {
            return;
        }
        BreakingNewsMgr.NewsListener.NewsPayload payload = news.toNewsInfo();
        if (payload != null) {
            news.listener.onNews(payload);
        }
    }
}
