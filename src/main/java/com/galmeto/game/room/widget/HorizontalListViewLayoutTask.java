/*
 * Runnable that requests a layout of the list view, for posting to run later.
 */
package com.galmeto.game.room.widget;

class HorizontalListViewLayoutTask implements Runnable {

	final HorizontalListView listView;
	
	HorizontalListViewLayoutTask(HorizontalListView blistView) {
		listView = blistView;
	}
	
	@Override
	public void run() {
		listView.requestLayout();
	}
}
