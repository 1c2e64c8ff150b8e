/*
 * Catches the touch release in onTouchEvent to hit-test the right compound drawable before falling
 * back to EditText's own handling.
 */
package com.galmeto.game.room.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText whose right compound drawable is clickable: a tap that ends on the drawable goes to
 * the listener set with setDrawableRightListener (e.g. to clear the text).
 */
public class XEditText extends EditText {

    private View.OnClickListener drawableRightListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawableRightListener(View.OnClickListener listener) {
        drawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && drawableRightListener != null) {
            // Index 2 of getCompoundDrawables is the right drawable (left, top, right, bottom).
            Drawable right = getCompoundDrawables()[2];
            // Only x is tested: width 600, right padding 20 and a 40 px drawable make any release
            // at x 540 or more a hit, at any height, even when the press began elsewhere.
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                drawableRightListener.onClick(this);
                // The release is consumed, so EditText never sees it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
