/*
 * A Runnable that asks a HorizontalListView for a fresh layout when it runs.
 */
package com.galmeto.meshow.room;

class ListLayoutRunnable implements Runnable {
    final HorizontalListView list;

    ListLayoutRunnable(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.requestLayout();
    }
}
