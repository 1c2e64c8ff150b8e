/*
 * Adapter observer that makes the list recompute its pinned section header after any data change
 * or invalidation, so the header follows the new data.
 */
package com.galmeto.meshow.util.widget;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {

    PinnedSectionDataObserver(PinnedSectionListView pinnedSectionListView) {
        super();
        this.listView = pinnedSectionListView;
    }

    final PinnedSectionListView listView;

    @Override
    public void onChanged() {
        listView.refreshPinnedView();
    }

    @Override
    public void onInvalidated() {
        listView.refreshPinnedView();
    }
}
