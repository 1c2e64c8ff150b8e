/*
 * Forwards load-more requests from a LoadMoreAdapter to the card's loadFeed, passing page and page
 * size through unchanged with append always true.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;

/**
 * Loads more dynamics
 */
class CardDynamicListener implements LoadMoreAdapter.LoadMoreListener {
    final NameUserCard card;

    CardDynamicListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onLoadMore(int page, int pageSize) {
        card.loadFeed(page, pageSize, true);
    }
}
