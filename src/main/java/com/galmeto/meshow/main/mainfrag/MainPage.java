package com.galmeto.meshow.main.mainfrag;

import android.view.View;

import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;

/**
 * One page of the main pager. MainPagerView forwards lifecycle calls to it, and its page-change
 * listener drives selection and visibility.
 */
public interface MainPage extends AdapterLifecycle {
    /**
     * Load data.
     */
    void loadData();
    /**
     * Set whether this page is visible to user.
     */
    void setUserVisible(boolean visible);
    /**
     * This page has been selected by top navigation bar.
     */
    void onSelected();
    /**
     * This page has been unselected by top navigation bar.
     */
    void onUnselected();
    /**
     * Get holding view.
     */
    View getView();
    
    /**
     * Reports whether the page has its data.
     */
    boolean isDataLoaded();

    /**
     * Clears the page before it is refreshed; a page with nothing to clear keeps this.
     */
    default void reset() {
    }
}
