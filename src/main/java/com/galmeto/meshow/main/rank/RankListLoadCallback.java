/*
 * Receives the parsed week gift ranking for one tab of RankActivity and hands it to that tab's
 * adapter. Each non-null MediaInfo is wrapped as a RankItem with a second argument of 0; tab 1
 * feeds mStarAdapter, tab 2 feeds mRichAdapter, and other tab values discard the result. With
 * refresh true the items are appended; otherwise the list's adapter is detached and set again, and
 * the data is replaced along with the total count. A failed result posts message 3 with a
 * load-failed resource to the activity's handler.
 */
package com.galmeto.meshow.main.rank;

import android.os.Message;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.WeekGiftTopThreeRankingParser;
import com.galmeto.meshow.struct.MediaInfo;

import java.util.ArrayList;

class RankListLoadCallback implements TaskCallback<WeekGiftTopThreeRankingParser> {

    final RankActivity activity;
    final int tabIndex;
    final boolean refresh;

    RankListLoadCallback(RankActivity activity, int tabIndex, boolean refresh){
        this.activity = activity;
        this.tabIndex = tabIndex;
        this.refresh = refresh;
    }

    @Override
    public void onResult(WeekGiftTopThreeRankingParser result) {
        if (result.isSuccess()) {
            ArrayList<MediaInfo> cardList = result.getGiftRanks();
            MediaInfo item;
            ArrayList<RankItem> items = new ArrayList<RankItem>();
            // Null entries are skipped, so items can be shorter than cardList.
            for (int i = 0 ; i < cardList.size() ; i++) {
                item = cardList.get(i);
                if (item != null) {
                    RankItem item1 = new RankItem(item, 0);
                    items.add(item1);
                }
            }

            if (tabIndex == 1) {
                if (refresh) {
                    activity.mStarAdapter.appendData(items);
                } else {
                    // Setting null first makes the ListView drop its current rows before the same
                    // adapter is attached again for the replaced data.
                    if (activity.firstListView != null) {
                        activity.firstListView.setAdapter(null);
                        activity.firstListView.setAdapter(activity.mStarAdapter);
                    }
                    activity.mStarAdapter.setData(items, result.getTotalCount());
                }

                // Cleared only after the entries were wrapped, so the parser's list is empty once
                // this returns.
                cardList.clear();
                // The pager is shown and the progress bar hidden only on a successful load for tab
                // 1 or 2.
                activity.rankViewPager.setVisibility(View.VISIBLE);
                activity.progressBar.hide();
            } else if (tabIndex == 2) {
                if (refresh) {
                    activity.mRichAdapter.appendData(items);
                } else {
                    if (activity.secondListView != null) {
                        activity.secondListView.setAdapter(null);
                        activity.secondListView.setAdapter(activity.mRichAdapter);
                    }
                    activity.mRichAdapter.setData(items, result.getTotalCount());
                }

                cardList.clear();
                activity.rankViewPager.setVisibility(View.VISIBLE);
                activity.progressBar.hide();
            }
        } else {
            // On failure the pager and progress bar are left as they are; only the handler message
            // is sent.
            Message msg = activity.handler.obtainMessage(3);
            msg.arg1 = R.string.kk_load_failed;
            if (activity.handler != null) {
                activity.handler.sendMessage(msg);
            }
        }
    }

}
