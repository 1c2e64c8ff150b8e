/*
 * Load-more handler for the DynamicDetail comment list that passes the current and total counts to
 * loadComments.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;

class DetailScrollListener implements LoadMoreAdapter.LoadMoreListener {
    final DynamicDetail detail;

    DetailScrollListener(final DynamicDetail detailIn) {
        detail = detailIn;
    }

    @Override
    public void onLoadMore(final int curCount, final int totalCount) {
        // Each load-more leaves canComment false before loading, and the check only skips
        // rewriting a flag that is already false.
        if (this.detail.canComment) {
            this.detail.canComment = false;
        }
        this.detail.loadComments(curCount, totalCount);
    }
}
