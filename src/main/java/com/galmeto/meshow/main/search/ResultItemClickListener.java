/*
 * Opens a tapped search result from SearchDetailActivity: a live room when the entry has a
 * positive liveType, otherwise the user's name card.
 */
package com.galmeto.meshow.main.search;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDetailActivity activity;

    ResultItemClickListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        SearchInterestBean bean = (SearchInterestBean) arg0.getItemAtPosition(arg2);
        // The load-more footer carries no data, so tapping it yields null and is ignored.
        if (bean == null) {
            return;
        }
        if (bean.liveType > 0) {
            activity.openRoom(bean);
        } else {
            activity.openRoomById(bean.userId);
        }
    }
}
