/*
 * Switches the gift popup to its first tab. The cash label is selected, paging restarts at 0 over
 * the gifts list, the pager and index indicator go to mode 1, and the empty hint is hidden.
 */
package com.galmeto.game.room.vr;

import android.view.View;

class GiftTabOneClickListener implements View.OnClickListener {
    final GiftPopup panel;

    GiftTabOneClickListener(GiftPopup panel) {
        this.panel = panel;
    }

    public void onClick(View view) {

        panel.cashText.setSelected(true);
        panel.stockText.setSelected(false);
        panel.currentPage = 0;
        panel.updatePageCount(panel.gifts);
        panel.pagerAdapter.setMode(1);
        panel.pagerAdapter.notifyDataSetChanged();
        panel.updateIndexIndicator(panel.indexLayout, 1);
        // The empty-stock hint belongs to the stock tab only.
        panel.noStockText.setVisibility(View.GONE);
    }
}
