package com.galmeto.meshow.room.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 轮播 Handler：消息 1 翻到下一页（最后一页后回到第一页），然后按 switchDuration 再排一次。
 * 只有一页或没有适配器时不翻页也不再排。
 */
class PagerHandler extends Handler {
    final CustomViewPager pager;

    PagerHandler(CustomViewPager pager) {
        super(Looper.getMainLooper());
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        int count = pager.viewCount;
        if (count <= 0 && pager.getAdapter() != null) {
            count = pager.getAdapter().getCount();
        }
        if (count <= 1) {
            return;
        }
        // the next of the adapter's pages: a looping adapter counts far more pages than it has views
        int next = (pager.getCurrentItem() + 1) % (pager.getAdapter() != null ? pager.getAdapter().getCount() : count);
        pager.setCurrentItem(next, next != 0);
        pager.startSwitch();
    }
}
