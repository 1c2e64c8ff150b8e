/*
 * Adds vertical slip detection on top of SlidePanelTouchListener. The base handler sees each event
 * first unless a vertical drag is under way, and it wins if it consumes the event. A move of more
 * than 50 raw pixels that is more vertical than horizontal starts a slip through the DragListener.
 * Release reports the vertical distance, and a release with no drag and no horizontal move ends
 * the heart flow.
 */
package com.galmeto.game.room.bang.vert;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.game.room.HeartFlowController;
import com.galmeto.game.room.widget.SlipView;
import com.galmeto.kkcommon.util.LogUtils2;

public class VerticalSlipTouchHandler extends SlidePanelTouchListener {

    private float downX2;
    private float moveX2;
    private float downY2;
    private float moveY2;
    private boolean verticalDragging;
    private boolean horizontalMoved;

    private SlipView.DragListener slipCallback;
    /** While false a vertical move does not start a slip; taps still end the flow. */
    private boolean slipEnabled = true;
    private HeartFlowController.HeartFlowListener listener;

    private final String TAG = VerticalSlipTouchHandler.class.getSimpleName();

    public VerticalSlipTouchHandler(View container, SlipView.DragListener callback, HeartFlowController.HeartFlowListener listener) {
        super(container);
        this.slipCallback = callback;
        this.listener = listener;
    }

    public void setSlipEnabled(boolean slipEnabled) {
        this.slipEnabled = slipEnabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        boolean supertouch = false;
        // While dragging, the base handler is bypassed so it cannot take over the gesture.
        if (!verticalDragging) {
            supertouch = super.onTouch(view, motionEvent);
            LogUtils2.verbose(TAG, "touch >>  supertouch = " + supertouch);
            if (supertouch) {
                return true;
            }
        }

        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:
                verticalDragging = false;
                horizontalMoved = false;
                downX2 = motionEvent.getRawX();
                downY2 = motionEvent.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:
                moveX2 = motionEvent.getRawX();
                moveY2 = motionEvent.getRawY();
                int disX = (int) (moveX2 - downX2);
                int disY = (int) (moveY2 - downY2);

                // Horizontal travel of more than 50 pixels marks the touch as moved, so its
                // release does not count as a tap.
                if (Math.abs(disX) > 50) {
                    horizontalMoved = true;
                }

                if (slipEnabled && Math.abs(disY) > 50) {
                    // With disX 60 and disY 80 a slip starts, since 60 < 80, even though
                    // horizontalMoved is also set.
                    if (Math.abs(disX) < Math.abs(disY)) {
                        verticalDragging = true;
                        if (slipCallback != null) {
                            // The callback is asked again on every qualifying move, and its answer
                            // replaces the flag, so returning false keeps the touch unconsumed.
                            verticalDragging = slipCallback.onSlipStart(disY);
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_UP:

                if (verticalDragging && slipCallback != null) {
                    // Uses the last move position, not the point of release.
                    slipCallback.onSlipMove(moveY2 - downY2);
                }

                if (!verticalDragging && !horizontalMoved) {
                    // listener is not null-checked here, so the constructor must be given one.
                    listener.onFlowEnd();
                }

                verticalDragging = false;
                horizontalMoved = false;

                break;
        }

        LogUtils2.verbose(TAG, "touch >>  getAction = " + motionEvent.getAction() + " , " + verticalDragging);

        // Returns true only while a slip is in progress, so this handler consumes the events of a
        // slip.
        return verticalDragging ;
    }
}
