/*
 * Handles the news-detail response. On result code 0 the loading indicator is hidden and the
 * parsed news is stored on the detail screen. When the news is present it becomes a single type-0
 * item passed to setDataWithStart with maxTotal and 0. A null news or any other code shows the
 * retry view instead.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.room.sns.httpparser.NewsParser;

import java.util.ArrayList;
import java.util.List;

class DynamicDetailInfoCallback implements TaskCallback<NewsParser> {
    final DynamicDetail detail;
    DynamicDetailInfoCallback(DynamicDetail detail) {
        this.detail = detail;
    }
    @Override
    public void onResult(NewsParser parser) {
        if (parser.getResultCode() == 0) {
            detail.progressBar.hideLoading();
            detail.news = parser.news;
            if (detail.news != null) {
                DynamicItem item = new DynamicItem<>(detail.news, 0);
                List<DynamicItem> list = new ArrayList<>();
                list.add(item);
                detail.adapter.setDataWithStart(list, LoadMoreAdapter.maxTotal, 0);
            } else {
                detail.progressBar.showRetry();
            }
        } else {
            detail.progressBar.showRetry();
        }
    }
}
