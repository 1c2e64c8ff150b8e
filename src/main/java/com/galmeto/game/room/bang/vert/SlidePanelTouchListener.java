/*
 * Lets a user drag a content view sideways to open or close a panel behind it by setting the
 * view's horizontal scroll, where 0 is closed and -panelWidth is fully open. onTouch records the
 * down point, starts a drag once the finger passes the threshold in the allowed direction, and
 * makes the content follow the finger. On release it animates to open or closed depending on
 * distance and fling speed. The end actions then set isOpen, notify the OnPanelStateListener and
 * clear isDragging. panelWidth stays 0 until updatePanelWidth is called.
 */
package com.galmeto.game.room.bang.vert;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

public class SlidePanelTouchListener implements View.OnTouchListener {
    /**
     * Positions come from getRawX and getRawY.
     */
    private float downX, upX, moveX, moveY, downY;
    View contentView;  //主内容区
    String logTag = SlidePanelTouchListener.class.getSimpleName();
    /**
     * Obtained on the first event of a gesture and recycled at up or cancel.
     */
    private VelocityTracker velocityTracker;

    // 判定为拖动的阈值
    private int touchSlop;
    /**
     * Reset to DO_NOTHING at each down and set at most once per drag by checkDragStart.
     */
    private SlideState slideState;
    int panelWidth;
    /**
     * Set when a drag starts or an animation begins, and cleared only by an end action.
     */
    boolean isDragging;
    boolean isOpen = false;
    OnPanelStateListener stateListener;

    private static enum SlideState {
        DO_NOTHING, SHOW_LEFT, HIDE_LEFT
    }

    /**
     * The threshold ends up a fixed 70 pixels whatever the system reports.
     */
    public SlidePanelTouchListener(View mainView) {
        contentView = mainView;
        ViewConfiguration vc = ViewConfiguration.get(contentView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        touchSlop = 70;
    }

    /**
     * With hasExtraBottom the slide distance is the display height plus AppStorage.deviceType;
     * otherwise it is the display width. Both are read from the default display at call time.
     */
    public void updatePanelWidth(boolean hasExtraBottom) {
        WindowManager vm = (WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (hasExtraBottom) {
            panelWidth = vm.getDefaultDisplay().getHeight() + AppStorage.deviceType;
        } else {
            panelWidth = vm.getDefaultDisplay().getWidth();
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * The return value is decided after the switch. For a disabled view it is false. While
     * dragging it is true, so the gesture keeps arriving here. Otherwise it is isOpen, so a closed
     * panel lets touches through and an open one consumes them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        trackVelocity(event);
        LogUtils2.debug(logTag, "onTouch = " + event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                slideState = SlideState.DO_NOTHING;
                break;
            // Up and cancel are handled alike: a drag settles to open or closed, and a gesture
            // that never became a drag changes nothing.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upX = event.getRawX();
                int dx = (int) (upX - downX);
                if (isDragging) {
                    switch (slideState) {
                        // An opening drag opens fully when it moved right more than a third of
                        // panelWidth or ended faster than 200 px/s to the right; otherwise it
                        // snaps closed. With panelWidth 1080, a 400 px drag passes the 360 limit
                        // and opens.
                        case SHOW_LEFT:
                            if (shouldShow()) {
                                show();
                            } else {
                                hide();
                            }
                            break;
                        // A closing drag closes when it moved left more than a third of panelWidth
                        // or ended faster than 200 px/s to the left; otherwise it snaps back open.
                        case HIDE_LEFT:
                            if (shouldHide()) {
                                hide();
                            } else {
                                show();
                            }
                            break;
                    }
                }
                // trackVelocity earlier in this call guarantees the tracker exists here.
                releaseTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                moveY = event.getRawY();
                // Distances are measured from the down point, not from the previous move.
                dx = (int) (moveX - downX);
                int dy = (int) (moveY - downY);
                LogUtils2.verbose(logTag, "moveDistanceX = " + dx);
                checkDragStart(dx, dy);
                switch (slideState) {
                    // A scroll of -dx moves the content dx pixels right, and clamping keeps it
                    // from passing the closed position at 0.
                    case SHOW_LEFT:
                        dx = clampShowOffset(dx);
                        contentView.scrollTo(-dx, 0);
                        break;
                    // Starting from -panelWidth, a leftward dx pulls toward 0, and a rightward dx
                    // is clamped so it cannot pass fully open. With panelWidth 1080 and dx -200
                    // the scroll becomes -880.
                    case HIDE_LEFT:
                        dx = clampHideOffset(dx);
                        contentView.scrollTo(-panelWidth - dx, 0);
                        break;
                }
                break;
        }
        if (v.isEnabled()) {
            if (isDragging) {
                onSlideIdle();
            } else {
                handled = isOpen;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Only one direction can start a drag: leftward when open and rightward when closed. Opening
     * also requires vertical movement under touchSlop. While closed, dx 80 and dy 30 start
     * SHOW_LEFT, but dx 80 and dy 90 do not.
     */
    private void checkDragStart(int dx, int dy) {
        if (isOpen) {
            if (!isDragging && Math.abs(dx) >= touchSlop && dx < 0) {
                isDragging = true;
                slideState = SlideState.HIDE_LEFT;
            }
        } else {
            if (!isDragging && Math.abs(dx) >= touchSlop && dx > 0 && Math.abs(dy) < touchSlop) {
                isDragging = true;
                slideState = SlideState.SHOW_LEFT;
            }
        }

    }

    private int clampShowOffset(int dx) {
        return (dx < 0) ? 0 : dx;
    }

    private int clampHideOffset(int dx) {
        return (dx > 0) ? 0 : dx;
    }

    /**
     * Units of 1000 give pixels per second; positive values mean rightward motion.
     */
    private int computeVelocityX() {
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    /**
     * panelWidth / 3 is integer division, so 1000 gives 333.
     */
    private boolean shouldShow() {
        return (upX - downX > panelWidth / 3 || computeVelocityX() > 200);
    }

    private boolean shouldHide() {
        return (downX - upX > panelWidth / 3 || computeVelocityX() < -200);
    }

    private void onSlideIdle() {
    }

    private void releaseTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Animates over 270 ms from the current scroll, wherever a drag left it, to fully open.
     */
    public void show() {
        animateScroll(contentView.getScrollX(), -panelWidth, 270, new ShowEndAction(this));
    }

    public void hide() {
        animateScroll(contentView.getScrollX(), 0, 270, new HideEndAction(this));
    }


    /**
     * Each call builds its own ValueAnimator: ScrollUpdateListener applies each value to the
     * scroll, and ScrollAnimatorListener sets dragging at the start and runs the callback at the
     * end.
     */
    private void animateScroll(int startValue, int endValue, int durationMills, OnSlideAnimationEnd mAnimCallback) {
        ValueAnimator va = ValueAnimator.ofInt(startValue, endValue);
        va.setDuration(durationMills);
        va.addUpdateListener(new ScrollUpdateListener(this));

        va.addListener(new ScrollAnimatorListener(this, mAnimCallback));
        va.start();
    }

    interface OnSlideAnimationEnd {
        void onSlideAnimationEnd();
    }

    public interface OnPanelStateListener {
        void onPanelStateChanged(boolean isOpen);

    }


}
