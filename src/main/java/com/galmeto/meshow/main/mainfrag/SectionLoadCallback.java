package com.galmeto.meshow.main.mainfrag;

/**
 * Connects LoadMoreAdapter paging to the activity. start and count are passed on unchanged.
 */
class SectionLoadCallback implements LoadMoreAdapter.PageLoader {
    final NewSectionActivity activity;

    SectionLoadCallback(NewSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadPage(LoadMoreAdapter.LoadCompleteCallback callback, int start, int count) {
        activity.loadSection(start, count, callback);
    }
}
