/*
 * Translates gestures on HorizontalListView into its scrolling and item callbacks. Down and fling
 * are passed to the list view. Scrolling adds to scrollOffset and asks for a new layout, which
 * does the actual move. A tap or long press is matched to a child by screen bounds and reported to
 * the matching listener with an adapter position of leftIndex + 1 + the child's index.
 */
package com.galmeto.meshow.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势监听
 */
class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView listView;

	HorizontalListViewGestureListener(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return listView.handleDown(event);
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		return listView.handleFling(event1, event2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		synchronized(listView){
			// Adds the raw scroll distance under the list view's lock; swiping left gives a
			// positive distanceX and raises the offset. The cast drops fractions, so 3.7 pixels
			// adds 3.
			listView.scrollOffset += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		int i = 0;
		View child;
		// Stops at the first child that contains the point; a tap that hits no child is still
		// reported as handled.
		while (i < listView.getChildCount()) {
			child = listView.getChildAt(i);
			if (isPointInView(event, child)) {
				onTapToItem(child, i);
				break;
			} else {
				i++;
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		// The child count is read once before the loop, because only the callback runs, after the
		// match, and the loop then ends.
		int size = listView.getChildCount();
		int i = 0;
		View child;
		while (i < size) {
			child = listView.getChildAt(i);
			if (isPointInView(event, child)) {
				if (listView.onItemLongClickListener != null) {
					// Child i maps to adapter position leftIndex + 1 + i, so with leftIndex 4 the
					// third child (i = 2) is position 7.
					listView.onItemLongClickListener.onItemLongClick(listView, child, listView.leftIndex + 1 + i,
							listView.adapter.getItemId(listView.leftIndex + 1 + i));
				}
				break;
			} else {
				i++;
			}
		}
	}

	/**
	 * 点击到某一项，回调点击监听和选中监听
	 * 
	 * @param child
	 *            点击项
	 * @param childIndex
	 *            点击项下标
	 */
	private void onTapToItem(View child, int childIndex) {

		if (listView.onItemClickListener != null) {
			// The click listener is called before the selection listener, and both get the same
			// position and item id.
			listView.onItemClickListener.onItemClick(listView, child, listView.leftIndex + 1 + childIndex,
					listView.adapter.getItemId(listView.leftIndex + 1 + childIndex));
		}
		if (listView.onItemSelectedListener != null) {
			listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftIndex + 1
					+ childIndex, listView.adapter.getItemId(listView.leftIndex + 1 + childIndex));
		}

	}

	/**
	 * 点击点是否在某项内
	 * 
	 * @param event 点击事件
	 * @param child 某项
	 * @return 是否点击到该项
	 */
	private boolean isPointInView(MotionEvent event, View child) {
		Rect rect = new Rect();
		int childPosition[] = new int[2];
		// Both the child's bounds and the event use screen coordinates, so the test still holds
		// when the list is offset within its parent.
		child.getLocationOnScreen(childPosition);
		int childOffsetX = childPosition[0];
		int childOffsetY = childPosition[1];
		rect.set(childOffsetX, childOffsetY, childOffsetX + child.getWidth(),
				childOffsetY + child.getHeight());
		// The raw coordinates are truncated to int; Rect.contains includes the left and top edges
		// but not the right and bottom ones.
		return rect.contains((int) event.getRawX(), (int) event.getRawY());
	}

}
