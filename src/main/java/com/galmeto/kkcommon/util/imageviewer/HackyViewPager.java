/*
 * Lets a ViewPager host children that react to multi-finger gestures. Interception is left to
 * ViewPager, but if it throws IllegalArgumentException the event counts as not intercepted and
 * goes on to the child, so touch dispatch does not crash.
 */
package com.galmeto.kkcommon.util.imageviewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The photo pager: a ViewPager that ignores the touch errors a zooming photo can cause.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // a pointer index went missing during a zoom gesture
            return false;
        }
    }
}
