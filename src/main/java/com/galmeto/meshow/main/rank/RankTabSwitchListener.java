/*
 * Handles a pick in the rank type popup. Positions 0 to 3 each set the title and the popup's
 * selected text to one rank name, reset the activity's indexes, show that type's tab row, rebuild
 * listViews and the pager adapter, then load the current tab. Position 0 gives the pager two
 * lists, positions 1 to 3 give four. The bubble controller is dismissed after every pick, and a
 * position outside 0 to 3 changes nothing else.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.popup.RankColorPop;
import com.tencent.tmgp.meshow.R;

class RankTabSwitchListener implements RankColorPop.ColorSelectListener
{
    final RankActivity activity;
    final TextView titleView;
    final RankColorPop tabHelper;
    final View indicatorView;

    RankTabSwitchListener(RankActivity activity,TextView titleView,RankColorPop tabHelper,View indicatorView)
    {
        this.activity=activity;
        this.titleView=titleView;
        this.tabHelper=tabHelper;
        this.indicatorView=indicatorView;
    }


    @Override
    public void onItemSelected(int position)
    {
        switch (position)
        {
            case 0:
                titleView.setText(R.string.tab_title_weekstar);
                activity.resetIndexes();
                activity.showWeekTab();
                tabHelper.setSelectedText(activity.getString(R.string.tab_title_weekstar));
                // listViews is cleared and refilled before the new RankPagerAdapter is created and
                // set.
                activity.listViews.clear();
                activity.listViews.add(activity.firstListView);
                activity.listViews.add(activity.secondListView);
                // Setting null first makes the ViewPager drop its old pages before the new adapter
                // replaces them.
                activity.rankViewPager.setAdapter(null);
                activity.pagerAdapter = activity.new RankPagerAdapter();
                activity.rankViewPager.setAdapter(activity.pagerAdapter);
                // Runs last, after the indexes are reset and the new adapter is in place.
                activity.loadCurrentTab();
                break;
            case 1:
                titleView.setText(R.string.tab_title_startop);
                activity.resetIndexes();
                // Only the star and rich cases pass the indicator view given at construction; the
                // week and popular cases call tab methods without it.
                activity.showTab0(indicatorView);
                tabHelper.setSelectedText(activity.getString(R.string.tab_title_startop));
                activity.listViews.clear();
                activity.listViews.add(activity.firstListView);
                activity.listViews.add(activity.secondListView);
                activity.listViews.add(activity.thirdListView);
                activity.listViews.add(activity.fourthListView);
                activity.rankViewPager.setAdapter(null);
                activity.pagerAdapter = activity.new RankPagerAdapter();
                activity.rankViewPager.setAdapter(activity.pagerAdapter);
                activity.loadCurrentTab();
                break;
            case 2:
                titleView.setText(R.string.tab_title_richtop);
                activity.resetIndexes();
                activity.showTab1(indicatorView);
                tabHelper.setSelectedText(activity.getString(R.string.tab_title_richtop));
                activity.listViews.clear();
                activity.listViews.add(activity.firstListView);
                activity.listViews.add(activity.secondListView);
                activity.listViews.add(activity.thirdListView);
                activity.listViews.add(activity.fourthListView);
                activity.rankViewPager.setAdapter(null);
                activity.pagerAdapter = activity.new RankPagerAdapter();
                activity.rankViewPager.setAdapter(activity.pagerAdapter);
                activity.loadCurrentTab();
                break;
            case 3:
                titleView.setText(R.string.tab_title_pop);
                activity.resetIndexes();
                activity.showPopularTab();
                tabHelper.setSelectedText(activity.getString(R.string.tab_title_pop));
                activity.listViews.clear();
                activity.listViews.add(activity.firstListView);
                activity.listViews.add(activity.secondListView);
                activity.listViews.add(activity.thirdListView);
                activity.listViews.add(activity.fourthListView);
                activity.rankViewPager.setAdapter(null);
                activity.pagerAdapter = activity.new RankPagerAdapter();
                activity.rankViewPager.setAdapter(activity.pagerAdapter);
                activity.loadCurrentTab();
                break;
        }

 

        // Runs for any position, so the bubble closes even when the switch matched no case.
        activity.bubbleController.dismiss();
    }
}
