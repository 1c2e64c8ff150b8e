/*
 * Routes GestureDetector callbacks to a HorizontalListView. Down and fling events go straight to
 * the list's own handlers. A scroll adds to the list's nextX offset and requests a layout. Taps
 * and long presses are matched to a child view by screen hit-testing and reported to the list's
 * item listeners, with adapter position equal to leftViewIndex + 1 + child index.
 */
package com.galmeto.meshow.room;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView list;

    ListGestureListener(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return list.onDown(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return list.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The float distance is truncated to int before it is added, so a drag of 12.7 px adds 12.
        synchronized (list) {
            list.nextX += (int) distanceX;
        }
        list.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int i = 0;
        while (i < list.getChildCount()) {
            View child = list.getChildAt(i);
            if (isTouchInside(e, child)) {
                if (list.onItemClickListener != null) {
                    // Child index i maps to adapter position leftViewIndex + 1 + i; with
                    // leftViewIndex 4, the third child (i = 2) reports position 7.
                    list.onItemClickListener.onItemClick(list, child, list.leftViewIndex + 1 + i, list.adapter
                            .getItemId(list.leftViewIndex + 1 + i));
                }
                if (list.onItemSelectedListener != null) {
                    list.onItemSelectedListener.onItemSelected(list, child, list.leftViewIndex + 1 + i,
                            list.adapter.getItemId(list.leftViewIndex + 1 + i));
                }
                // The first child containing the touch wins; no further children are checked.
                break;
            }
            i++;
        }
        // Returns true even when no child was hit, so the tap is treated as consumed.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int childCount = list.getChildCount();
        int i = 0;
        while (i < childCount) {
            View child = list.getChildAt(i);
            // Children are scanned until the first hit. On a hit without a long-click listener the
            // method returns without reporting anything.
            if (!isTouchInside(e, child)) {
                i++;
            } else if (list.onItemLongClickListener != null) {
                list.onItemLongClickListener.onItemLongClick(list, child, list.leftViewIndex + 1
                        + i, list.adapter.getItemId(i
                        + (list.leftViewIndex + 1)));
                return;
            } else {
                return;
            }
        }
    }

    private boolean isTouchInside(MotionEvent ev, View v) {
        Rect touch = new Rect();
        int[] locations = new int[2];
        // Both the child bounds and the touch use raw screen coordinates, so the list's scroll
        // offset and its position inside its parents do not affect the test.
        v.getLocationOnScreen(locations);
        int left = locations[0];
        touch.set(left, locations[1], left + v.getWidth(), locations[1] + v.getHeight());
        return touch.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
