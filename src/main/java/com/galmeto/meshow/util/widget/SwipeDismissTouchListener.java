/*
 * Tells a tap from a drag on the scrollable screen text. A release without vertical movement over
 * 10 dp fades the dialog out once; a drag is left to scrolling. Returning false for every event
 * keeps the text view's scroll handling working.
 */
package com.galmeto.meshow.util.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class SwipeDismissTouchListener implements View.OnTouchListener {

    SwipeDismissTouchListener(ScreenTextDialog screenTextDialog) {
        super();
        parent = screenTextDialog;
        moved = false;
        dismissed = false;
    }

    final ScreenTextDialog parent;

    private boolean moved;
    private boolean dismissed;
    private float downY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the anchor is not shifted by the text view's own
                // scrolling.
                downY = rawY;
                return false;
            case MotionEvent.ACTION_UP:
                if (!dismissed) {
                    if (!moved) {
                        dismissed = true;
                        parent.fadeOut();
                    }
                    // Resets the flag so the next gesture starts as a possible tap.
                    moved = false;
                    return false;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dY = Math.abs(downY - rawY);
                if (!moved) {
                    // Once movement passes 10 dp, moved stays set until release, even if the
                    // finger comes back.
                    if (dY > CommonUtils.dpToPx(parent.getContext(), 10f)) {
                        moved = true;
                        return false;
                    }
                    moved = false;
                    return false;
                }
                return false;
        }
        return false;
    }
}
