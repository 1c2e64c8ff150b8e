/*
 * Handles the retry tap on HomeListFragment's progress bar: it hides the list, shows the loading
 * animation and asks the refresh listener, if one is set, to reload.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final HomeListFragment owner;

    RetryClickListener(HomeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listView.setVisibility(View.GONE);
        owner.progressBar.showLoading();
        if (owner.refreshListener != null)
            owner.refreshListener.onRefresh();
    }
}
