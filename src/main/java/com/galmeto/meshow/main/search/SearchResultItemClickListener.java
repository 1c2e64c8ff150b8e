/*
 * Handles a tap on a search result row. The row's SearchInterestBean decides whether the owning
 * SearchResultPanel opens the live room from the bean or opens by user id, and the matching
 * statistics remark is recorded.
 */
package com.galmeto.meshow.main.search;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

/**
 * Opens the live room or the profile of a clicked search entry.
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final SearchResultPanel owner;

    SearchResultItemClickListener(SearchResultPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        SearchInterestBean bean = (SearchInterestBean) parent.getItemAtPosition(position);
        // A positive liveType is the state the adapter labels as broadcasting; zero or below takes
        // the by-id path.
        if (bean.liveType > 0) {
            owner.openRoom(bean);
            RemarkReporter.insert2RoomRemark(owner.activity, "45", "4603", bean.userId, null, String.valueOf(position));
        } else {
            owner.openRoomById(bean.userId);
            RemarkReporter.insertProfileRemark(owner.activity, "45", "4602", bean.userId);
        }
    }
}
