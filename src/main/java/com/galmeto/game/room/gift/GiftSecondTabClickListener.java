/*
 * Switches the gift layout to the stock tab. It marks that tab selected, resets to page 0, and
 * recounts pages from the owned gifts. It then sets the pager adapter to type 2, refreshes the
 * adapter and indicator, and shows the no-stock text only when nothing is owned.
 */
package com.galmeto.game.room.gift;

import android.view.View;

class GiftSecondTabClickListener implements View.OnClickListener {
    final GiftLayout2 pop;

    GiftSecondTabClickListener(GiftLayout2 dialog) {
        this.pop = dialog;
    }

    @Override
    public void onClick(View v) {
        // update tab view.
        pop.cashTab.setSelected(false);
        pop.stockText.setSelected(true);

        // update data.
        pop.selectedPage = 0;
        pop.updatePageCount(pop.ownedGifts);
        // update pager.
        pop.pagerAdapter.setType(2);
        pop.pagerAdapter.notifyDataSetChanged();

        pop.updatePageIndicator(pop.pageIndexLayout, 2);

        // update no-stock text
        pop.noStockText.setVisibility(pop.ownedGifts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
