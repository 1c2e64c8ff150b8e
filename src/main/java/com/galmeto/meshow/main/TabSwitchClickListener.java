package com.galmeto.meshow.main;

import android.view.View;

/**
 * Click listener of tabbar click
 */
class TabSwitchClickListener implements View.OnClickListener {
    final int action;
    final MeFragment owner;
    final MeFragment.MeHandler holder;

    TabSwitchClickListener(MeFragment.MeHandler holder, int action, MeFragment owner) {
        this.holder = holder;
        this.action = action;
        this.owner = owner;
    }

    /**
     * Actions 0 to 4 pick which list the fragment loads; any other value does nothing.
     */
    @Override
    public void onClick(View view) {
        // switch list
        if (action == 0) {
            owner.loadRecommendedList();
        } else if (action == 1) {
            owner.loadMyFollows();
        } else if (action == 2) {
            owner.loadMyManages();
        } else if (action == 3) {
            owner.loadHistoryList();
        } else if (action == 4) {
            owner.loadGuardList();
        }
    }
}
