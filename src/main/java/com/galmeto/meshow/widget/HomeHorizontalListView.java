/*
 * Keeps a HorizontalListView from dragging or flinging unless the count given to setCount is
 * greater than the one given to setLimitCount.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The horizontal list of the home page rows (anchors, topics): it only scrolls when it holds more
 * items than fit (the limit count).
 */
public class HomeHorizontalListView extends HorizontalListView {

    private int count;

    /**
     * With the default maximum the count can never exceed the limit, so the list does not scroll
     * until a limit is set.
     */
    private int limitCount = Integer.MAX_VALUE;

    public HomeHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Number of items the list shows. */
    public void setCount(int count) {
        this.count = count;
    }

    /** Number of items that fit without scrolling. */
    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    @Override
    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returns false without starting the scroller when everything fits.
        return count > limitCount && super.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only MOVE events are swallowed, so DOWN and UP still reach the children and the gesture
        // detector and taps keep working.
        if (count <= limitCount && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
