/*
 * Runnable wrapper around refreshPinnedView, so the pinned header refresh can be posted to run
 * later.
 */
package com.galmeto.meshow.util.widget;

class PinnedSectionRefresher implements Runnable {

    PinnedSectionRefresher(PinnedSectionListView pinnedSectionListView) {
        super();
        listView = pinnedSectionListView;
    }

    final PinnedSectionListView listView;

    @Override
    public void run() {
        listView.refreshPinnedView();
    }
}
