/*
 * Records list scroll state in ScrollRestoreBase. When scrolling settles, it saves the first
 * visible position and the top offset of the first visible child. On every scroll callback it
 * updates the total item count and the visible item count.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;
import android.widget.AbsListView;

import com.galmeto.bangim.im.util.IMLogger;

class ListScrollListener implements AbsListView.OnScrollListener {
    final ScrollRestoreBase owner;

    ListScrollListener(ScrollRestoreBase owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            owner.firstPosition = view.getFirstVisiblePosition();
            IMLogger.log("xyz",
                    " listview state " + owner.firstPosition);
            View topChild = view.getChildAt(0);
            // topChild is null when the list has no visible children, and the offset is then 0.
            owner.restoreOffset = topChild == null ? 0 : topChild.getTop();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        owner.itemCount = totalItemCount;
        // lastOffset receives the visible item count, not a pixel offset.
        owner.lastOffset = visibleItemCount;
    }
}
