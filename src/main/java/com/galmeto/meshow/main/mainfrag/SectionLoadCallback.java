package com.galmeto.meshow.main.mainfrag;

/**
 * Connects PageLoadHelper paging to the activity. start and count are passed on unchanged.
 */
class SectionLoadCallback implements PageLoadHelper.PageLoader {
    final NewSectionActivity activity;

    SectionLoadCallback(NewSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadPage(PageLoadHelper.LoadCompleteCallback callback, int start, int count) {
        activity.loadSection(start, count, callback);
    }
}
