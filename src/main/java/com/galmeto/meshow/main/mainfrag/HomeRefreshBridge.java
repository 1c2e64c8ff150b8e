/*
 * Connects HomeListFragment refresh requests to HomeFragment's presenter, which reloads only when
 * logged in; without a presenter the request is dropped.
 */
package com.galmeto.meshow.main.mainfrag;

class HomeRefreshBridge implements HomeListFragment.RefreshListener {
    final HomeFragment owner;

    HomeRefreshBridge(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (owner.presenter != null) {
            ((HomeDataManager) owner.presenter).reloadIfLoggedIn();
        }
    }
}
