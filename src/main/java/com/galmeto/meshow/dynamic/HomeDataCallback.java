/*
 * Builds the home list from an SnsHomeParser result, each row tagged with an int type. The order
 * is one optional topic row, then hot posts, an optional hot comment row, then recommended posts.
 * The rows go to the presenter's listener through onDataLoaded.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.room.sns.httpparser.SnsHomeParser;

import java.util.ArrayList;
import java.util.List;

class HomeDataCallback implements TaskCallback<SnsHomeParser> {

    final DynamicListPresenter owner;

    HomeDataCallback(DynamicListPresenter owner){
        this.owner = owner;
    }

    @Override
    public void onResult(SnsHomeParser parser) {
        List list;

        if (parser.getResultCode() == 0){
            // onListRefreshing is called only on success, before the rows are built.
            if (owner.listener != null){
                owner.listener.onListRefreshing();
            }

            list = parser.getHotTopicList();
            List<PostDetail> hotNews = parser.getHotNewsList();
            List hotComment = parser.getHotCommentList();
            List<PostDetail> recommendNews = parser.getRecommendNewsList();
            List<DynamicItem> itemList = new ArrayList<>();

            // The topic and comment lists each become one row holding the whole list, and are left
            // out when null or empty; posts get one row apiece. Example: 2 topics, 3 hot posts, no
            // comments and 1 recommended post give 5 rows typed 0, 1, 1, 1, 3.
            if(list != null && list.size() > 0) {
                itemList.add(new DynamicItem(list, 0));
            }

            for(PostDetail item : hotNews){
                itemList.add(new DynamicItem(item, 1));
            }

            if(hotComment != null && hotComment.size() > 0){
                itemList.add(new DynamicItem(hotComment, 2));
            }

            for(PostDetail item : recommendNews){
                itemList.add(new DynamicItem(item, 3));
            }

            if (owner.listener != null){
                // LoadMoreAdapter.maxTotal is passed as the first argument in place of the result
                // code.
                owner.listener.onDataLoaded(LoadMoreAdapter.maxTotal, itemList);
            }

        } else {
            if (owner.listener != null){
                owner.listener.onDataLoaded(0, null);
            }
        }
    }
}
