/*
 * Handles load-more requests by ignoring the page number it is given and paging from the card's
 * own pageStart offset instead, always appending.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;

/**
 * Page change listener
 */
class CardPageChangeListener implements LoadMoreAdapter.LoadMoreListener {
    final NameUserCard card;

    CardPageChangeListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onLoadMore(int page, int pageSize) {
        card.loadFeedPage(card.pageStart, pageSize, true);
    }
}
