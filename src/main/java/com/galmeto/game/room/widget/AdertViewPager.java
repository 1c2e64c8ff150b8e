/*
 * Overrides dispatchTouchEvent to call requestDisallowInterceptTouchEvent on the view set with
 * setView, then passes every event on to ViewPager unchanged.
 */
package com.galmeto.game.room.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Banner pager that sits inside a list: while a finger is on the pager, the list given by
 * setView is told not to take the touch, so a sideways swipe turns the page instead of
 * scrolling the list.
 */
public class AdertViewPager extends ViewPager {

    private ViewGroup parentView;

    public AdertViewPager(Context context) {
        super(context);
    }

    public AdertViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(ViewGroup view) {
        parentView = view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no view set the pager behaves as a plain ViewPager. Other actions, including
        // multi-touch pointer actions, leave the last request in place.
        if (parentView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    parentView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up and cancel lift the block so the list can intercept the next gesture
                    // again.
                    parentView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
