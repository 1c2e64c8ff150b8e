/*
 * Drives the pinned section header of a PinnedSectionListView from scroll events. Each event first
 * goes to any delegate listener. The header is then shown for the section covering the first
 * visible row, or cleared when no section applies.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {

    PinnedSectionScrollListener(PinnedSectionListView pinnedSectionListView) {
        super();
        listView = pinnedSectionListView;
    }

    final PinnedSectionListView listView;
    /**
     * Records the last first-visible position seen by onScroll; nothing in this class reads it.
     */
    private int firstVisibleItem;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.delegateScrollListener != null) {
            listView.delegateScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;

        if (listView.delegateScrollListener != null) {
            listView.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || visibleItemCount == 0) {
            return; // nothing to do
        }

        boolean isFirstVisibleItemSection = false;
        // With a top offset, the first row counts as a section only when the second child has
        // scrolled up to the offset and is itself a pinned type. The index then moves to that row.
        // Example: offset 40, second child top 30 and pinned, so firstVisibleItem 5 becomes 6.
        if (listView.pinnedTopOffset > 0) {
            boolean needAdjustTop = false;
            // Guards the read of child 1 and of the item after firstVisibleItem.
            if (view.getChildCount() > 1 && listView.getCount() > firstVisibleItem + 1) {
                View secondChild = view.getChildAt(1);
                if (secondChild.getTop() <= listView.pinnedTopOffset && PinnedSectionListView.isPinnedType(adapter, adapter.getItemViewType(firstVisibleItem + 1))) {
                    firstVisibleItem++;
                    needAdjustTop = true;
                }
            }

            isFirstVisibleItemSection = needAdjustTop;
        } else {
            isFirstVisibleItemSection = PinnedSectionListView.isPinnedType(adapter, adapter.getItemViewType(firstVisibleItem));
        }

        if (isFirstVisibleItemSection) {

            View sectionView = listView.getChildAt(0);
            // A section row sitting exactly at the top padding is already in place, so no pinned
            // copy is drawn.
            if (sectionView.getTop() == listView.getPaddingTop()) { // view is not pinned
                listView.clearPinnedView();
            } else {
                listView.showPinnedView(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }
        } else {
            // findSectionPosition returns -1 when no section applies, and that clears the header.
            int sectionPosition = listView.findSectionPosition(firstVisibleItem);
            if (sectionPosition > -1) {
                listView.showPinnedView(sectionPosition, firstVisibleItem, visibleItemCount);
            } else {
                listView.clearPinnedView();
            }
        }
    }

}
