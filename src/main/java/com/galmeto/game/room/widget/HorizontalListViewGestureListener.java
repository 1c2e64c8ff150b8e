/*
 * Turns gestures on a HorizontalListView into scrolling and item callbacks. Down and fling are
 * passed to the view, and a scroll adds to its scrollX and requests layout. A tap or long press is
 * matched to the child under the finger and reported with that child's adapter position. scrollX
 * is changed under a lock on the view, the same lock the data observer takes.
 */
package com.galmeto.game.room.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView listView;
	
	HorizontalListViewGestureListener(HorizontalListView blistView) {
		listView = blistView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return listView.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1 /* first down */,
			MotionEvent e2 /* current */, float distanceX, float distanceY) {
		synchronized (listView){
			// distanceX is the last move's delta and is positive when the finger moves left; e.g.
			// a 12.7 px move adds 12 after the int cast.
			listView.scrollX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			if (isEventInView(e, child)) {
				// The adapter position is leftIndex + 1 + i; e.g. with leftIndex 4, the third
				// child (i = 2) is item 7.
				if (listView.onItemClickListener != null)
					listView.onItemClickListener.onItemClick(listView, child,
							listView.leftIndex + 1 + i,
							listView.adapter.getItemId(listView.leftIndex + 1 + i));

				if (listView.onItemSelectedListener != null)
					listView.onItemSelectedListener.onItemSelected(listView, child,
							listView.leftIndex + 1 + i,
							listView.adapter.getItemId(listView.leftIndex + 1 + i));
				break;
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			if (isEventInView(e, child)) {
				if (listView.onItemLongClickListener != null)
					listView.onItemLongClickListener.onItemLongClick(listView, child, listView.leftIndex
							+ 1 + i,
							listView.adapter.getItemId(listView.leftIndex + 1 + i));
				break;
			}

		}
	}

	/**
	 * The child's bounds and the raw event point are both in screen coordinates, so parent offsets
	 * cancel out; Rect.contains excludes the right and bottom edges.
	 */
	private boolean isEventInView(MotionEvent e, View child) {
		Rect viewRect = new Rect();
		int[] childPosition = new int[2];
		child.getLocationOnScreen(childPosition);
		int left = childPosition[0];
		int right = left + child.getWidth();
		int top = childPosition[1];
		int bottom = top + child.getHeight();
		viewRect.set(left, top, right, bottom);
		return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
	}
}
