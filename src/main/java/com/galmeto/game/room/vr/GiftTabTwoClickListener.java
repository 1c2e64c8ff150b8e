/*
 * Switches the gift popup to its stock tab, working like the first tab but with stockGifts and
 * mode 2.
 */
package com.galmeto.game.room.vr;

import android.view.View;

class GiftTabTwoClickListener implements View.OnClickListener {
    final GiftPopup panel;

    GiftTabTwoClickListener(GiftPopup panel) {
        this.panel = panel;
    }

    public void onClick(View view) {

        panel.cashText.setSelected(false);
        panel.stockText.setSelected(true);
        panel.currentPage = 0;
        panel.updatePageCount(panel.stockGifts);
        panel.pagerAdapter.setMode(2);
        panel.pagerAdapter.notifyDataSetChanged();
        panel.updateIndexIndicator(panel.indexLayout, 2);
        // The empty-stock hint shows only when stockGifts has no entries.
        panel.noStockText.setVisibility(panel.stockGifts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
