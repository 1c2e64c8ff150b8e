/*
 * Turns a news-list response into rows for the short-comment screen. On a first load (loadMore
 * false) the adapter is first reset to a single header item. Every post then becomes a type-1 row,
 * and the rows are passed to applyListDefault with the loadMore flag. A null list or a nonzero
 * code passes null instead.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.room.sns.httpparser.NewsListParser2;

import java.util.ArrayList;
import java.util.List;

class ShortCommentListCallback implements TaskCallback<NewsListParser2> {
    
    final ShortCommentActivity activity;
    final boolean loadMore;
    
    ShortCommentListCallback(ShortCommentActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }
    
    @Override
    public void onResult(NewsListParser2 parser) {
        if (parser.getResultCode() == 0) {
            List<PostDetail> newsList = parser.getNewsList();
            if (null != newsList) {
                List<DynamicItem> dynamicItems = new ArrayList<>();
                // Only a first load resets the adapter to the header row. Load-more responses go
                // straight to the posts.
                if (!loadMore) {
                    // first page starts with a header item
                    DynamicItem headerItem = new DynamicItem(null, 0);
                    dynamicItems.add(headerItem);
                    activity.adapter.setDataWithStart(dynamicItems, LoadMoreAdapter.maxTotal, 0);
                }
                // Clearing removes the header item, so applyListDefault receives posts only; for
                // example, three posts give a list of three type-1 items.
                dynamicItems.clear();
                for (PostDetail newsItem : newsList) {
                    DynamicItem dynamicItem = new DynamicItem(newsItem, 1);
                    dynamicItems.add(dynamicItem);
                }
                activity.applyListDefault(dynamicItems, loadMore);
            } else {
                activity.applyListDefault(null, loadMore);
            }
        } else {
            activity.applyListDefault(null, loadMore);
        }
    }
}
