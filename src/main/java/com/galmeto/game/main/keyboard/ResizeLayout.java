/*
 * RelativeLayout that keeps measuring itself at its first non-zero height (fullHeight), so its
 * content is not squeezed when the window shrinks. Each onMeasure records the requested height.
 * Each onLayout compares the first and last recorded heights with fullHeight and then clears the
 * record. The listener receives fullHeight minus the last height. For example, with fullHeight
 * 1800 and records 1800 then 1100, onResizeToFull(700) fires. With records 1100 then 1800,
 * onResizeToLast(0) fires.
 */
package com.galmeto.game.main.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/*
 * 根布局RelativeLayout 监听尺寸变化
 *
 */
public class ResizeLayout extends RelativeLayout {

    private OnResizeListener resizeListener;
    private int fullHeight = 0;
    private ArrayList<Integer> measuredHeights = new ArrayList<Integer>();
    private Context context;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first non-zero height sticks. Later size changes, such as those caused by the
        // keyboard, do not update it.
        if (fullHeight == 0) {
            fullHeight = h;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED specs are recorded as 0.
        int height = getMeasuredSize(heightMeasureSpec);
        measuredHeights.add(height);

        if (fullHeight != 0) {
            int measureMode = View.MeasureSpec.getMode(heightMeasureSpec);
            // Keeps the parent's measure mode but replaces the size with fullHeight, so the view
            // always measures at the full height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fullHeight, measureMode));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Fewer than two measures since the last layout gives no callback. The list is cleared
        // either way, so each pass looks only at measures made since the previous layout.
        if (measuredHeights.size() >= 2) {
            int secondLastHeight = measuredHeights.get(0);
            int lastHeight = measuredHeights.get(measuredHeights.size() - 1);
            int expectHeight = fullHeight - lastHeight;

            // The first recorded height, not the second-to-last, is checked first. A first height
            // equal to fullHeight wins even when the last height also equals it.
            if (secondLastHeight == fullHeight) {
                if (resizeListener != null) {
                    resizeListener.onResizeToFull(expectHeight);
                }
            } else if (lastHeight == fullHeight) {
                if (resizeListener != null) {
                    resizeListener.onResizeToLast(expectHeight);
                }
            } else if (resizeListener != null) {
                resizeListener.onResizeOther(expectHeight);
            }

            measuredHeights.clear();
        } else {
            measuredHeights.clear();
        }
    }

    private int getMeasuredSize(int measureSpec) {
        int result;
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.EXACTLY:
                result = size;
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                result = 0;
                break;
        }
        return result;
    }

    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    public interface OnResizeListener {

        void onResizeToFull(int expectHeight);

        void onResizeToLast(int expectHeight);

        void onResizeOther(int expectHeight);

    }

}
