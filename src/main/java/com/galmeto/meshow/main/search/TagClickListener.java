/*
 * Deletes one search-history entry when its delete control is tapped, then refreshes the shown
 * history.
 */
package com.galmeto.meshow.main.search;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final SearchActivity activity;

    TagClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer position; a null tag or a tag of another type makes this cast
        // throw.
        int pos = (int) v.getTag();
        activity.presenter.removeHistoryAt(pos);
        activity.presenter.showHistory();
    }
}
