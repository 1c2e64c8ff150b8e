/*
 * Reacts to adapter changes for a HorizontalListView. onChanged sets dataChanged under the same
 * lock the scroll listener uses, onInvalidated resets the view's state, and both then request a
 * redraw and a new layout.
 */
package com.galmeto.game.room.widget;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {

	final HorizontalListView listView;
	
	HorizontalListViewDataObserver(HorizontalListView blistView) {
		listView = blistView;
	}
	
	@Override
	public void onChanged() {
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.resetState();
		listView.invalidate();
		listView.requestLayout();
	}
}
