/*
 * Converts a posts response into DynamicItem rows on MyDynamicActivity. items is cleared first and
 * rebuilt only when the result code is 0 and the parser returns a list, with each post wrapped
 * along with a second argument of 0.
 */
package com.galmeto.meshow.dynamic;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.room.sns.httpparser.ActorNewsParser;

class MyDynamicListCallback implements TaskCallback<ActorNewsParser> {
    final MyDynamicActivity activity;
    final boolean loadMore;

    MyDynamicListCallback(MyDynamicActivity myDynamicActivity, boolean z) {
        activity = myDynamicActivity;
        loadMore = z;
    }

    @Override
    public void onResult(ActorNewsParser parser) {
        int result = parser.getResultCode();
        activity.items = null;
        if (result == 0) {
            List<PostDetail> posts = parser.getNewsList();
            if (posts != null) {
                activity.items = new ArrayList();
                for (PostDetail post : posts) {
                    DynamicItem item = new DynamicItem(post,0);
                    activity.items.add(item);
                }
            }
        }
        // A load-more always appends, even null items after a failure, and shows no error. A first
        // load with code 0 shows content and sets the rows with the server total; for example, 10
        // posts and a total of 25 set 10 rows against 25. A nonzero code shows the error view.
        if (loadMore) {
            activity.adapter.appendData(activity.items);
        } else if (result == 0) {
            activity.showContent();
            int total = parser.getCountTotal();
            if (activity.items != null) {
                activity.adapter.setData(activity.items, total);
            }
        } else {
            activity.showError();
        }
    }
}
