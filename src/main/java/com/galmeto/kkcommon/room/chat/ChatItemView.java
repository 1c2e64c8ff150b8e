/*
 * Chat text view that can schedule redraws of itself, which animated emoticon spans use to advance
 * their frames. All delayed redraws go through one runnable. Swapping the callback cancels pending
 * redraws and detaches the previous callback, so a recycled view does not keep animating an old
 * message.
 */
package com.galmeto.kkcommon.room.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * a {@link TextView} that can schedule invalidate() on itself, making it
 * suitable for animating CharSequence's or Bitmap data inside it.
 */
public class ChatItemView extends TextView {

    private static final String logTag = ChatItemView.class.getSimpleName();
    private long lastTime = -1;
    /**
     * A single shared runnable, so removeCallbacks can cancel every redraw that is still queued.
     */
    private final Runnable invalidateTask;
    private ChatItemListener callback;
    private Context context;

    public ChatItemView(Context context) {
        super(context);
        invalidateTask = new InvalidateRunnable(this);
        this.context = context;
    }

    public ChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        invalidateTask = new InvalidateRunnable(this);
        this.context = context;
    }

    public ChatItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        invalidateTask = new InvalidateRunnable(this);
        this.context = context;
    }

    public void invalidateSoon() {
        this.invalidateAfter(0);
    }

    /**
     * Each call queues another run of the same runnable. The redraw itself is skipped while the
     * view is not shown.
     */
    public void invalidateAfter(int delay) {
        this.postDelayed(invalidateTask, delay);
    }

    public void setCallback(ChatItemListener callback) {
        // Pending redraws belong to the old content, so they are dropped before the old callback
        // loses its anchor view.
        removeCallbacks(invalidateTask);
        if (this.callback != null)
            this.callback.setAnchorView(null);
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void setCallbackGeneric(ChatItemListener callback) {
        // Same as setCallback, except that the old callback is detached by clearing its item
        // instead of its anchor view.
        removeCallbacks(invalidateTask);
        if (this.callback != null)
            this.callback.setItem(null);
        this.callback = callback;
    }

}
