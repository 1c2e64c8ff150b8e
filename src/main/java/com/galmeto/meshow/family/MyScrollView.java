/*
 * ScrollView that leaves mainly horizontal drags to its children and reports its vertical offset
 * to a listener. Across one gesture it sums the absolute x and y movement since the down event.
 * Once the x total exceeds the y total, it declines to intercept, so the child keeps the touch.
 */
package com.galmeto.meshow.family;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private float  totalDx;
    private float totalDy;

    private float lastX;
    private float lastY;

    public void setScrollChangedListener(OnScrollChangedListener l) {
        this.l = l;
    }

    private OnScrollChangedListener l;

    public MyScrollView(Context context) {
        super(context, null);
        setFadingEdgeLength(0);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The totals are reset on each down event, so every gesture is judged on its own.
                totalDy = 0;
                totalDx = 0;

                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                float xPos = ev.getX();
                float yPos = ev.getY();

                // Absolute values mean back-and-forth motion still adds up. For example, moves of
                // (5,2) and then (1,4) give totals of 6 and 6, which is not more horizontal, so
                // the ScrollView decides; a further move of (3,0) makes 9 against 6 and returns
                // false.
                float xOffSet = Math.abs(xPos - lastX);
                float yOffSet = Math.abs(yPos - lastY);

                lastX = xPos;
                lastY = yPos;

                totalDx += xOffSet;
                totalDy += yOffSet;

                // 判断横向滑动的距离是否大于纵向滑动的距离
                if (totalDx > totalDy) {
                    // 如果是，则不拦截
                    return false;

                }
                break;
            default:
                break;
        }

        // Mostly vertical gestures fall through here, so the ScrollView keeps its usual
        // interception and scrolling.
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    protected void onScrollChanged(int l2, int t2, int l1, int t1) {
        super.onScrollChanged(l2, t2, l1, t1);
        if (this.l != null) {
            this.l.onScrolled(t2);
        }
    }

    public static interface OnScrollChangedListener {
        void onScrolled(int currentY);
    }
}
