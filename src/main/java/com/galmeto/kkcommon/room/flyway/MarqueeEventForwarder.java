/*
 * Relays renderer callbacks to the view's own listener and adjusts view state around them. The
 * view is marked suspended while a run plays, and a hide is queued when the run ends.
 */
package com.galmeto.kkcommon.room.flyway;

import com.galmeto.kkcommon.util.LogUtils2;

class MarqueeEventForwarder implements MarqueeView.MarqueeListener{
    final MarqueeView marqueeView;

    MarqueeEventForwarder(MarqueeView outer) {
        marqueeView = outer;
    }

    @Override
    public void onEnd() {
        LogUtils2.verbose(marqueeView.TAG, "onMarqueeEnd");
        if (marqueeView.listener != null) {
            marqueeView.listener.onEnd();
        }
        // Pending what-2 visibility updates are discarded before the what-1 hide is queued, so no
        // queued update runs after the hide.
        marqueeView.uiHandler.removeMessages(2);
        marqueeView.uiHandler.sendEmptyMessage(1);
        marqueeView.suspended = false;
    }

    @Override
    public void onItemStart(MarqueeItem item) {
        LogUtils2.verbose(marqueeView.TAG, "onMarqueeStart");
        // Set before the listener runs, so the listener already sees the view as suspended.
        marqueeView.suspended = true;
        if (marqueeView.listener != null) {
            marqueeView.listener.onItemStart(item);
        }
    }

    @Override
    public void onValueChanged(int value) {
        LogUtils2.verbose(marqueeView.TAG, "onMarqueeRepeat:" + value);
        if (marqueeView.listener != null) {
            marqueeView.listener.onValueChanged(value);
        }
    }

    @Override
    public void onFlowShow(MarqueeItem item) {
        // Null items are ignored; only items of level 2 or higher trigger a refresh.
        if (item != null) {
            if (item.getLevel() >= 2) {
                marqueeView.postRefresh();
            }
        }
    }
}
