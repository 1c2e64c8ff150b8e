/*
 * Remembers the list position for each topic tab. When scrolling stops, the first visible position
 * is saved to currentPage on page 0 and to pageSize on any other page, and TopicListCallback
 * restores it after a reload. Scroll events in progress are ignored.
 */
package com.galmeto.meshow.dynamic;

import android.widget.AbsListView;

class TopicScrollListener implements AbsListView.OnScrollListener {
    final TopicActivity activity;

    TopicScrollListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (activity.page == 0) {
                activity.currentPage = view.getFirstVisiblePosition();
            } else {
                activity.pageSize = view.getFirstVisiblePosition();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
