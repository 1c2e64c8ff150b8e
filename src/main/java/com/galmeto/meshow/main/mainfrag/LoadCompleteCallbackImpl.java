/*
 * The completion callback for one page load: it clears the owner's loading flag and records
 * failure; on failure it redraws so the loading row shows the error.
 */
package com.galmeto.meshow.main.mainfrag;

class LoadCompleteCallbackImpl implements LoadMoreAdapter.LoadCompleteCallback {
    final LoadMoreAdapter owner;

    LoadCompleteCallbackImpl(LoadMoreAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadComplete(boolean successful) {
        owner.loading = false;
        owner.loadFailed = !successful;
        if (!successful) {
            owner.notifyDataSetChanged();
        }
    }
}
