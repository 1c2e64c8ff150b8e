/*
 * Scrolls the family rank list back to the top on click. It jumps to position 10 first, so the
 * smooth scroll to 0 stays short.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
    final FamilyRankList list;
    ScrollToTopListener(FamilyRankList list) {
        this.list = list;
    }

    public void onClick(View v) {
        list.rankListView.setSelection(10);
        list.rankListView.smoothScrollToPosition(0);
    }
}
