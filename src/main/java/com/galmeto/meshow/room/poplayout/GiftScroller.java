/*
 * Holds the gift panel's remembered page, which only reset clears, along with the callbacks a room
 * implements to supply gift data.
 */
package com.galmeto.meshow.room.poplayout;

import java.util.ArrayList;

/**
 * 礼物面板的分页滚动：要礼物数据时通过 GiftRequestListener 向房间要。
 */
public class GiftScroller {

    public interface GiftRequestListener {
        void onRequestGifts(ArrayList<Integer> ids);

        void onRequestStock();
    }

    /**
     * 滚动状态的回调标记。
     */
    public interface ScrollListener {
    }

    /**
     * Static, so it is shared by every scroller and outlives any one panel.
     */
    private static int lastPage;

    /**
     * 清掉记住的页码，下次从第一页开始。
     */
    public static void reset() {
        lastPage = 0;
    }
}
