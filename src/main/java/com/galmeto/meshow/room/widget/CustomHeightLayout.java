/*
 * A RelativeLayout whose height is fixed to a fraction of AppStorage.baseWidth, ignoring the
 * height the parent offers, while width is measured normally.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.tencent.tmgp.meshow.R;

public class CustomHeightLayout extends RelativeLayout {
    private int height;//自定义的高度

    public CustomHeightLayout(Context context) {
        super(context);
    }

    public CustomHeightLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CustomHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        //初始化自定义数据
        TypedArray array = context.getResources().obtainAttributes(attrs, R.styleable.PercentLayout);
        // The percent attribute defaults to 0.75, e.g. 0.5 with a base width of 1080 gives 540 px;
        // the one-argument constructor skips this and leaves height 0.
        height = (int) (array.getFloat(R.styleable.PercentLayout_percent,0.75f)*AppStorage.baseWidth);
        array.recycle();
        this.setBackgroundColor(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setHeight(int height) {
        // Layout is requested only when the value changes.
        if(height != this.height) {
            this.height = height;
            requestLayout();
        }
    }

    public int getmHeight() {
        return height;
    }
}
