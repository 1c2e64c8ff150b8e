/*
 * Connects adapter changes to HorizontalListView by flagging or resetting it, then asking it to
 * redraw and lay out again.
 */
package com.galmeto.meshow.widget;

import android.database.DataSetObserver;

/**
 * 数据观察
 */
class HorizontalListViewDataObserver extends DataSetObserver {

	final HorizontalListView listView;

	HorizontalListViewDataObserver(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		// The flag is set under a lock on the list view, the same lock the gesture listener takes
		// for scrollOffset.
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		// Unlike onChanged, an invalidated data set resets the list instead of only flagging it.
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}

}
