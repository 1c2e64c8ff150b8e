/*
 * Load-more listener for rank tab 2: turns startIndex and limit into a start and end, e.g. 20 and
 * 10 become 20 to 30.
 */
package com.galmeto.meshow.main.rank;

import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;

class RankDynamicSecondListener implements LoadMoreAdapter.LoadMoreListener {

    final RankActivity activity;

    RankDynamicSecondListener(RankActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int startIndex, int limit) {
        activity.requestRankList(2, startIndex, startIndex + limit, true);
    }

}
