/*
 * Lays out adapter items left to right and scrolls them horizontally, creating only the views that
 * cover the visible width. A Scroller fed by flings drives the scrolling. Each onLayout reads the
 * scroller's position into scrollX, clamps it to 0 to maxScroll, and shifts the children by its
 * difference from layoutScrollX, the last laid-out position. Children that leave either side go to
 * recycledViews and are handed back to the adapter as convert views.
 */
package com.galmeto.game.room.widget;

import android.content.Context;
import android.database.DataSetObserver;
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

public class HorizontalListView extends AdapterView<ListAdapter> {

	public boolean scrollable = true;

	/**
	 * leftIndex is the adapter position just before the first child and rightIndex the one just
	 * after the last, e.g. children showing items 3 to 6 give 2 and 7.
	 */
	int leftIndex= -1;
	private int rightIndex = 0;
	/**
	 * Scroll position at which the children were last placed.
	 */
	protected int layoutScrollX;
	protected int scrollX;
	/**
	 * Unbounded until fillRight reaches the adapter's last item and can compute the real limit.
	 */
	private int maxScroll = Integer.MAX_VALUE;
	/**
	 * x of the first child's left edge. It grows when a child is recycled on the left and shrinks
	 * when one is added there.
	 */
	private int leftOffset = 0;
	private Queue<View> recycledViews = new LinkedList<View>();

	private Scroller scroller;

	private GestureDetector gestureDetector;

	protected ListAdapter adapter;

	AdapterView.OnItemSelectedListener onItemSelectedListener;
	AdapterView.OnItemClickListener onItemClickListener;
	AdapterView.OnItemLongClickListener onItemLongClickListener;

	boolean dataChanged = false;

	private OnFlingListener flingListener;

	/**
	 * onChanged only flags the change, so the next onLayout rebuilds while keeping the scroll
	 * position; onInvalidated goes back to the start.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		public void onChanged() {
			synchronized (HorizontalListView.this) {
				dataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		public void onInvalidated() {
			resetAndLayout();
		}
	};

	private GestureDetector.OnGestureListener gestureListener = new HorizontalListViewGestureListener(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetState();
	}

	/**
	 * Also recreates the scroller and gesture detector, which ends any running fling; a caller
	 * that keeps its position, as onLayout does on a data change, must save it first.
	 */
	synchronized void resetState(){
		leftIndex = -1;
		rightIndex = 0;
		leftOffset = 0;
		
		layoutScrollX = 0;
		scrollX = 0;
		maxScroll = Integer.MAX_VALUE;
		
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}
	
	public int getRightViewIndex() {
		return rightIndex;
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		// The listener is only stored here; unlike the click setter, the superclass is not given
		// it.
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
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
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);

        resetAndLayout();

    }

    private synchronized void resetAndLayout(){
    	resetState();
        removeAllViewsInLayout();
        requestLayout();
    }

	@Override
	public void setSelection(int position) {
	}

	private void addAndMeasure(View child, int index) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		}
		// Added without a layout request, since this runs inside onLayout.
		addViewInLayout(child, index, params, true);
		final int childWidthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		final int childHeightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);

		child.measure(childWidthSpec, childHeightSpec);
	}

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
	    super.onLayout(changed, left, top, right, bottom);

		if (adapter == null) {
		    return;
		}

		// Children are rebuilt from item 0 but the old position is kept, e.g. old position 300:
		// items are filled until they reach 300 plus the width, then shifted left by 300.
		if (dataChanged) {
		    int oldCurrentX = layoutScrollX;
		    resetState();
		    removeAllViewsInLayout();
		    scrollX = oldCurrentX;
		    dataChanged = false;
		}

		if (scroller.computeScrollOffset()) {
		    int newX = scroller.getCurrX();
		    scrollX = newX;
		}
    
	    // At either end the position is clamped and any running fling is stopped.
	    if(scrollX <= 0) {
	        scrollX = 0;
	        scroller.forceFinished(true);
	    }
	    if(scrollX >= maxScroll) {
	        scrollX = maxScroll;
	        scroller.forceFinished(true);
	    }

		// Scrolling from 100 to 140 gives dX -40, which moves every child 40 pixels left.
		int dX = layoutScrollX - scrollX;
	    // Off-screen views are recycled first so the fill can reuse them, then gaps at both ends
	    // are filled and all children are placed. The position is recorded only after that.
	    removeOffscreen(dX);
		fillViews(dX);
		positionChildren(dX);
		layoutScrollX = scrollX;

		// While a fling runs, another layout pass is posted after this one so the children keep
		// following the scroller.
		if (!scroller.isFinished()) {
		    post(new Runnable() {
		    	@Override
		    	public void run() {
		    		requestLayout();
		    	}
		    });
		}
	}

	/**
	 * Edges are read before the shift, which is why fillRight and fillLeft add dX to them.
	 */
	private void fillViews(int dX) {
	    int edge = 0;
	    View child = getChildAt(getChildCount() - 1);
	    if (child != null) {
	    	edge = child.getRight();
	    }
	    fillRight(edge, dX);

	    edge = 0;
	    child = getChildAt(0);
	    if (child != null) {
	    	edge = child.getLeft();
	    }
	    fillLeft(edge, dX);
	}

	/**
	 * On reaching the last item, maxScroll becomes the position at which that item's right edge
	 * meets this view's right edge, e.g. layoutScrollX 0, width 500 and right edge 800 give 300.
	 * It is floored at 0 when all items fit.
	 */
	private void fillRight(int rightEdge, int dX) {

		while (rightEdge + dX < getWidth() && (rightIndex < adapter.getCount())) {

	    	View newView = adapter.getView(rightIndex, recycledViews.poll(), this);
			addAndMeasure(newView, -1);

			rightEdge += newView.getMeasuredWidth();

	    	if (rightIndex == adapter.getCount()-1) {
	    		maxScroll = layoutScrollX + rightEdge - getWidth();
	    	}
	    	if (maxScroll < 0) {
	    		maxScroll = 0;
	    	}

	    	rightIndex++;
		}
	}

	/**
	 * Each earlier item added in front moves leftOffset back by its width, so positionChildren
	 * starts from the new first child.
	 */
	private void fillLeft(int leftEdge, int dX) {
	    while (leftEdge + dX > 0 && leftIndex >=0) {
	    	View newView = adapter.getView(leftIndex, recycledViews.poll(), this);
	    	addAndMeasure(newView, 0);

	    	int childWidth = newView.getMeasuredWidth();
	    	leftEdge -= childWidth;
	    	leftIndex--;
	    	leftOffset -= childWidth;
	    }
	}

	/**
	 * A child is off the left once its shifted right edge is at or left of 0, and off the right
	 * once its shifted left edge is at or past the width.
	 */
	private void removeOffscreen(int dX) {

		for (View child = getChildAt(0); child != null && child.getRight() + dX <=0; child = getChildAt(0)) {
			leftOffset += child.getMeasuredWidth();
			recycledViews.offer(child);
			removeViewInLayout(child);
			leftIndex++;
		}

		for (View child = getChildAt(getChildCount() - 1); child != null && child.getLeft() + dX >= getWidth(); child = getChildAt(getChildCount() - 1)) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			rightIndex--;
		}

	}

	/**
	 * Children sit side by side from leftOffset, top-aligned at their measured size, with each
	 * child's right padding added as an extra gap.
	 */
	private void positionChildren(int dX) {
	    int childCount = getChildCount();
	    if (childCount > 0) {
	    	leftOffset += dX;
	    	int left = leftOffset;

	    	for (int i = 0; i < childCount; i++) {
	    		View child = getChildAt(i);
	    		int childWidth = child.getMeasuredWidth();
	    		child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
	    		int paddingRight = child.getPaddingRight();
	    		left += childWidth + paddingRight;
	    	}
	    }
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		boolean handled = super.dispatchTouchEvent(e);
		handled |= gestureDetector.onTouchEvent(e);
		return handled;
	}

	public void setFlingListener(OnFlingListener listener){
		this.flingListener = listener;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized(HorizontalListView.this) {
	    	// Velocity is negated so a leftward swipe scrolls toward larger x; the fling is
	    	// bounded by 0 and maxScroll, and requestLayout starts the onLayout passes that follow
	    	// it.
	    	scroller.fling(scrollX, 0, (int)-velocityX, 0, 0, maxScroll, 0, 0);
			if (flingListener != null) {
				flingListener.onFling(e1, e2);
			}
	    }
		requestLayout();
		return true;
	}

	/**
	 * A touch stops any running fling; returning true claims the gesture so its later events
	 * arrive here.
	 */
	protected boolean onDown(MotionEvent e) {
	    scroller.forceFinished(true);
	    return true;
	}
	
	public static interface OnFlingListener{
		void onFling(MotionEvent e1, MotionEvent e2);
	}
}
