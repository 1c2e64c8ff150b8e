/*
 * Installs a FocusTouchListener on the given view in its constructor. It holds the state that
 * listener reads: the FocusListener to notify, and the last reported pinch distance.
 */
package com.galmeto.kkplugin.room.mode;

import android.view.MotionEvent;
import android.view.View;

public class FocusTouchHelper
{
    View.OnTouchListener touchListener;

    private View view;

    public interface FocusListener {
        void onFocus(MotionEvent event);
        void onZoom(float ratio);
    }

    /**
     * Null until setListener is called, and the touch listener skips its callbacks while it is
     * null.
     */
    FocusListener listener;

    float pinchDistance = 0.0f;

    public FocusTouchHelper(View v)
    {
        touchListener = new FocusTouchListener(this);
        view = v;
        v.setOnTouchListener(touchListener);
    }

    public void setListener(FocusListener listener)
    {
        this.listener = listener;
    }

}
