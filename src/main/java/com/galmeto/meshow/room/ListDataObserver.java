/*
 * Keeps a HorizontalListView in step with its adapter. A change raises the list's dataChanged flag
 * under the list's lock, an invalidation resets the list, and both cases redraw and relayout it.
 */
package com.galmeto.meshow.room;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
    final HorizontalListView list;

    ListDataObserver(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        // Uses the same monitor under which ListGestureListener updates nextX.
        synchronized (list) {
            list.dataChanged = true;
        }
        list.invalidate();
        list.requestLayout();
    }

    @Override
    public void onInvalidated() {
        list.reset();
        list.invalidate();
        list.requestLayout();
    }
}
