package com.galmeto.game.room.bang;

/**
 * Tab selection handler for the rank view. It records one of two events, for the daily tab (index
 * 0) or the total tab, then scrolls the pager smoothly to the same index. Tab refresh does
 * nothing.
 */
class BangTabSelectListener implements BangTabHost.TabChangeListener {
    final BangRankHomePageView view;

    BangTabSelectListener(BangRankHomePageView view) {
        this.view = view;
    }

    @Override
    public void onTabSelected(int index) {
        if (index == 0) {
            com.e.a.f.a(view.context, "room_pop_today");
        } else {
            com.e.a.f.a(view.context, "room_pop_total");
        }
        view.pager.setCurrentItem(index, true);
    }

    @Override
    public void onTabRefreshed() {

    }
}
