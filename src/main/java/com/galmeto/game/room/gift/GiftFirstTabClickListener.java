package com.galmeto.game.room.gift;

import android.view.View;

/**
 * Switches to the cash gift list; mode 1 is passed to both the adapter and the indicator.
 */
class GiftFirstTabClickListener implements View.OnClickListener {
    final GiftLayout2 pop;

    GiftFirstTabClickListener(GiftLayout2 dialog) {
        this.pop = dialog;
    }

    @Override
    public void onClick(View v) {
        // update tab view.
        pop.cashTab.setSelected(true);
        pop.stockText.setSelected(false);

        // update data.
        pop.selectedPage = 0;
        pop.updatePageCount(pop.giftList);
        // update pager.
        pop.pagerAdapter.setType(1);
        pop.pagerAdapter.notifyDataSetChanged();

        pop.updatePageIndicator(pop.pageIndexLayout, 1);

        // the no-stock text belongs to the stock tab only
        pop.noStockText.setVisibility(View.GONE);
    }
}
