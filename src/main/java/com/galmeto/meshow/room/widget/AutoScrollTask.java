package com.galmeto.meshow.room.widget;

/**
 * 自动轮播的定时任务：交给 PagerHandler 翻页（消息 1），翻页后由 Handler 重新排下一次。
 */
class AutoScrollTask implements Runnable {
    final CustomViewPager pager;

    AutoScrollTask(CustomViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        if (pager.handler != null) {
            pager.handler.sendEmptyMessage(1);
        }
    }
}
