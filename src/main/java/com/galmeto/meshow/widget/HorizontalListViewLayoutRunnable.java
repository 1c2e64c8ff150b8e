/*
 * Asks HorizontalListView for a new layout pass when it is run.
 */
package com.galmeto.meshow.widget;

class HorizontalListViewLayoutRunnable implements Runnable {

	final HorizontalListView listView;

	HorizontalListViewLayoutRunnable(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}

}
