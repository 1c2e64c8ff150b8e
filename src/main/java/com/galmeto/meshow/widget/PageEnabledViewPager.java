/*
 * Stops the user from swiping between pages while pageEnabled is false.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be switched off; pages can still be changed by
 * code.
 */
public class PageEnabledViewPager extends ViewPager {

    private boolean pageEnabled = true;

    public PageEnabledViewPager(Context context) {
        super(context);
    }

    public PageEnabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageEnabled(boolean enabled) {
        pageEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the pages themselves, and false from onTouchEvent
        // stops the pager dragging; setCurrentItem still changes pages.
        return pageEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pageEnabled && super.onTouchEvent(ev);
    }
}
