/*
 * A RelativeLayout whose measure, layout and inflate overrides only call the superclass, so it
 * behaves exactly like a plain RelativeLayout. Two of its three constructors store the context.
 */
package com.galmeto.game.room.vr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VRLayout extends RelativeLayout {

    private Context context;

    /**
     * Unlike the other constructors, this one leaves the context field null.
     */
    public VRLayout(Context context) {
        super(context);
    }

    public VRLayout(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public VRLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
    }

    /**
     * Passes straight through to RelativeLayout, with no change to measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
