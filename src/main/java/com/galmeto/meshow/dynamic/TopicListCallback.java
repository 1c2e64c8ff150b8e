/*
 * Applies a topic news-list response to TopicActivity. A first load also shows the topic header
 * through showTopic. Posts become type-1 rows passed to applyListDefault, and the list then jumps
 * back to the position that TopicScrollListener saved for the current tab. A null list goes
 * through applyList. A failed request passes null rows and, on a first load, hides the join
 * button.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.room.sns.httpparser.NewsListParser;

import java.util.ArrayList;
import java.util.List;

class TopicListCallback implements TaskCallback<NewsListParser> {
    
    final TopicActivity activity;
    final boolean loadMore;
    
    TopicListCallback(TopicActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }
    
    @Override
    public void onResult(NewsListParser parser) {
        int result = parser.getResultCode();
        if (result == 0) {
            List<PostDetail> newsList = parser.getNewsList();
            if (newsList != null) {
                
                // showTopic runs before the rows are applied, so the topic data is in place
                // first.
                if (!loadMore) {
                    activity.showTopic(parser);
                }
                
                List<DynamicItem> dynamicItems = new ArrayList<>();
                for (PostDetail newsItem : newsList) {
                    DynamicItem dynamicItem = new DynamicItem(newsItem, 1);
                    dynamicItems.add(dynamicItem);
                }
                activity.applyListDefault(dynamicItems, loadMore);
                
                // Page 0 restores currentPage and any other page restores pageSize. Both hold the
                // first visible position recorded the last time scrolling stopped on that tab.
                if (activity.page == 0) {
                    activity.listView.setSelection(activity.currentPage);
                } else {
                    activity.listView.setSelection(activity.pageSize);
                }
            } else {
                // With no list, applyList runs before showTopic, which is the reverse of the order
                // on the success path.
                activity.applyList(null, loadMore, false);
                if (!loadMore) {
                    activity.showTopic(parser);
                }
            }
        } else {
            activity.applyListDefault(null, loadMore);
            if (!loadMore) {
                activity.joinButton.setVisibility(View.GONE);
            }
        }
    }
}
