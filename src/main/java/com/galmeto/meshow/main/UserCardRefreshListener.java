/*
 * Pull-to-refresh handler for the name card. A refresh reloads the cached card, refreshes all data
 * and resubscribes to user status, in that order; pull and scroll-back events are ignored.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.main.liveroom.PullToRefresh;

/**
 * 下拉刷新用户名称卡数据监听器。
 */
class UserCardRefreshListener implements PullToRefresh.UpdateHandler {
    private final NameUserCard userCard;

    UserCardRefreshListener(NameUserCard card) {
        this.userCard = card;
    }

    @Override
    public void onRefresh() {
        userCard.loadCachedCard();
        userCard.refreshAll();
        userCard.subscribeUserStatus();
    }

    @Override
    public void onPull() {
    }

    @Override
    public void onScrollBack() {
    }
}
