/*
 * Moves the main pager to a clicked tab's position, and does nothing while the pager is not yet
 * set.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.meshow.widget.TopBarIndicator;

class TabClickCallback implements TopBarIndicator.OnTabClickListener {
    final MainPagerView owner;

    TabClickCallback(MainPagerView owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(int position) {
        if (owner.pager != null) {
            owner.pager.setCurrentItem(position);
        }
    }
}
