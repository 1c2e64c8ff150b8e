/*
 * A ViewPager that swaps its page scroller for a fixed-duration one through reflection and can
 * advance pages on a timer by posting an auto-scroll task to its own handler. startSwitch queues
 * that task after switchDuration (5000 ms), stopSwitch removes it, attaching to a window queues it
 * when autoStart is set, and detaching removes everything queued on the handler. Touch
 * interception keeps the parent from stealing horizontal drags and restarts the timer on them, up
 * to a maxSwitch limit unless touchToStop is set.
 */
package com.galmeto.meshow.room.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.FixedDurationScroller;

import java.lang.reflect.Field;

/**
 * ViewPager图片自动滚动
 *
 */
public class CustomViewPager extends ViewPager {
    private float downX, downY;
    int viewCount = 0;
    int switchDuration = 5000;
    /**
     * switchCount counts timer restarts made from horizontal drags; once it reaches maxSwitch both
     * are reset to 0, which stops further restarts.
     */
    int switchCount;
    int maxSwitch = Integer.MAX_VALUE;
    private Context context;
    private Field scrollerField;
    private FixedDurationScroller scroller;
    private boolean touchToStop;

    public void setTouchToStop(boolean touchToStop) {
        this.touchToStop = touchToStop;
    }

    public void setMaxSwitch(int maxSwitch) {
        this.maxSwitch = maxSwitch;
    }

    private boolean autoStart = false;

    public CustomViewPager(Context context) {
        super(context);
        this.context = context;
        initScroller();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initScroller();
    }

    /**
     * Reads ViewPager's private mScroller field and replaces it with a 400 ms scroller; if the
     * lookup or assignment fails the stack trace is printed and ViewPager keeps its own scroller.
     */
    private void initScroller() {
        // 设置滑动时长
        try {
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new FixedDurationScroller(context, new DecelerateInterpolator());
            scroller.setDuration(400);
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        setOnPageChangeListener(new PagerChangeListener(this));
    }

    public interface OnPageSwitchListener {
        void onPageSwitched(CustomViewPager pager, int newPosition);
    }

    OnPageSwitchListener pageChangeListener;

    public void setCustomPageChangeListener(OnPageSwitchListener listener) {
        this.pageChangeListener = listener;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setFixedDuration(int duration) {
        scroller.setDuration(duration);
    }

    /**
     * 设置默认自动轮播
     *
     * @param autoStart 默认是否开启自动轮播
     */
    public void setAutoStartSwitch(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new PagerHandler(this);

    private Runnable switchRunnable = new AutoScrollTask(this);

    public void startSwitch() {
        if (handler != null) {
            LogUtils2.verbose("CustomViewPager", "startSwitch");
            // Posting again without calling stopSwitch first queues a second copy of the task.
            handler.postDelayed(switchRunnable, switchDuration);
        }
    }

    public void stopSwitch() {
        if (handler != null) {
            handler.removeCallbacks(switchRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            LogUtils2.verbose("CustomViewPager", "onAttachedToWindow");
            if (handler != null) {
                handler.postDelayed(switchRunnable, switchDuration);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            LogUtils2.verbose("CustomViewPager", "onDetachedFromWindow");
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // viewpager的parent
        // 不要拦截他的touch事件
        if (getParent() != null) {
            // With a single page the parent is left free to intercept, and the pager's own
            // interception result is returned directly.
            if(getAdapter() != null && getAdapter().getCount() == 1) {
                return super.onInterceptTouchEvent(ev);
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        float moveX, moveY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are stored so later MOVE events can measure the drag from
                // the down point.
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = downY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                float deltaX = moveX - downX;
                moveY = ev.getRawY();
                float deltaY = moveY - downY;

                // Mostly horizontal movement keeps the touch in the pager; mostly vertical
                // movement hands it back to the parent and returns false.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    stopSwitch();
                    if (!touchToStop) {
                        // This runs for every horizontal MOVE event, not once per drag: with
                        // maxSwitch 2 the first two events restart the timer, and the third sets
                        // maxSwitch to 0 so no later event restarts it.
                        if (maxSwitch != 0 && switchCount < maxSwitch) {
                            startSwitch();
                            switchCount++;
                        } else {
                            maxSwitch = 0;
                            switchCount = 0;
                        }
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);

    }
}
