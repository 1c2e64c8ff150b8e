/*
 * Scrolls a row of adapter views sideways, keeping as children only the views that cover the
 * visible width. Touches go to a GestureDetector whose listener is built with this view. Each
 * onLayout clamps the target offset to 0..maxOffset, recycles views that left the screen, asks the
 * adapter for views that came in, and shifts all children by the difference from the last layout.
 * When dataChanged is set, the next layout rebuilds from item 0. reset, onLayout and the fling
 * start share this object's lock.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A horizontally scrolling adapter list that recycles its item views. Drags add to scrollOffset,
 * flings run a Scroller; the children are moved only in onLayout.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /** Adapter position just left of the first child, -1 for none. */
    int leftIndex = -1;
    /**
     * Next adapter position to add at the right end; the children are positions leftIndex + 1 to
     * rightIndex - 1.
     */
    private int rightIndex = 0;
    /** Scroll position of the last layout. */
    private int layoutOffset;
    /** Scroll position the next layout moves to. */
    int scrollOffset;
    /**
     * Largest scroll offset; it stays unlimited until the last item has been added.
     */
    private int maxOffset = Integer.MAX_VALUE;
    /**
     * Left edge of the first child, kept across layouts because every child is placed from it.
     */
    private int firstChildLeft = 0;
    /**
     * Views removed at either end, handed back to the adapter as convert views.
     */
    private final Queue<View> recycled = new LinkedList<View>();

    private Scroller scroller;
    private GestureDetector gestureDetector;

    ListAdapter adapter;
    boolean dataChanged = false;

    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;

    private final HorizontalListViewDataObserver dataObserver = new HorizontalListViewDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    /** Back to the first item with no scroll. */
    synchronized void reset() {
        leftIndex = -1;
        rightIndex = 0;
        firstChildLeft = 0;
        layoutOffset = 0;
        scrollOffset = 0;
        maxOffset = Integer.MAX_VALUE;
        // A new Scroller drops any fling in progress.
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new HorizontalListViewGestureListener(this));
        // In-layout removal avoids requesting another layout while inside onLayout.
        removeAllViewsInLayout();
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer leaves the old adapter before joining the new one, so only the shown
        // adapter reports changes.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // The old children came from the previous adapter, so everything starts again from
        // position 0.
        reset();
        requestLayout();
    }

    private void addAndMeasure(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        // Measured AT_MOST the list's size, so a wrap-content child takes its natural width.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Rebuild from the first item, keeping the scroll position.
            int oldOffset = layoutOffset;
            // reset clears layoutOffset to 0, so dx becomes minus the old offset: fill adds items
            // from position 0 until they pass that offset plus the width, and positionChildren
            // starts them at the negative old offset, showing the same stretch.
            reset();
            scrollOffset = oldOffset;
            dataChanged = false;
        }
        // While a fling runs, the scroller's current x replaces the target.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
        }
        // Clamping also stops a fling that runs into either end.
        if (scrollOffset <= 0) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        if (scrollOffset >= maxOffset) {
            scrollOffset = maxOffset;
            scroller.forceFinished(true);
        }
        // Example: last layout at 100, target 130: dx is -30, so every child moves 30 px left;
        // removal and filling test positions as they will be after this shift.
        int dx = layoutOffset - scrollOffset;
        removeOffscreen(dx);
        fill(dx);
        positionChildren(dx);
        layoutOffset = scrollOffset;
        // While the fling is still running, a HorizontalListViewLayoutRunnable is posted.
        if (!scroller.isFinished()) {
            post(new HorizontalListViewLayoutRunnable(this));
        }
    }

    private void fill(int dx) {
        View last = getChildAt(getChildCount() - 1);
        // With no children the right edge starts at 0.
        int rightEdge = last != null ? last.getRight() : 0;
        while (rightEdge + dx < getWidth() && rightIndex < adapter.getCount()) {
            // poll gives null when nothing is recycled, so the adapter creates a new view.
            View view = adapter.getView(rightIndex, recycled.poll(), this);
            addAndMeasure(view, -1);
            rightEdge += view.getMeasuredWidth();
            // Example: width 480, layout offset 0, last item ending at 700 gives maxOffset 220,
            // the scroll at which its right edge meets the view's; items narrower than the view
            // give 0.
            if (rightIndex == adapter.getCount() - 1) {
                maxOffset = Math.max(0, layoutOffset + rightEdge - getWidth());
            }
            rightIndex++;
        }
        View first = getChildAt(0);
        int leftEdge = first != null ? first.getLeft() : 0;
        // leftIndex -1 means position 0 is already shown, which ends the loop.
        while (leftEdge + dx > 0 && leftIndex >= 0) {
            View view = adapter.getView(leftIndex, recycled.poll(), this);
            addAndMeasure(view, 0);
            leftEdge -= view.getMeasuredWidth();
            // firstChildLeft moves left by each added width so the new child sits before the old
            // first one.
            firstChildLeft -= view.getMeasuredWidth();
            leftIndex--;
        }
    }

    private void removeOffscreen(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            // Removing the first child moves firstChildLeft on to the next child's left edge.
            firstChildLeft += child.getMeasuredWidth();
            recycled.offer(child);
            removeViewInLayout(child);
            leftIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycled.offer(child);
            removeViewInLayout(child);
            // The removed right view's position becomes the next to add again.
            rightIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionChildren(int dx) {
        int count = getChildCount();
        if (count > 0) {
            firstChildLeft += dx;
            int left = firstChildLeft;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width + child.getPaddingRight();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event even when a child handled it, so drags over clickable
        // items still scroll.
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // Velocity is negated because a leftward swipe has negative velocityX and must raise
            // the offset; the fling is bounded to 0..maxOffset.
            scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
        }
        // The fling is played out by layouts, starting with this one.
        requestLayout();
        return true;
    }

    boolean handleDown(MotionEvent e) {
        // A touch stops a running fling where it is.
        scroller.forceFinished(true);
        return true;
    }
}
