/*
 * Converts a NewsPageParser result into DynamicItem rows of type 4 and passes them to the
 * presenter's listener through onListLoaded.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.room.sns.httpparser.NewsPageParser;

import java.util.ArrayList;
import java.util.List;

class FeedCallback implements TaskCallback<NewsPageParser> {

    final DynamicListPresenter owner;

    FeedCallback(DynamicListPresenter owner){
        this.owner = owner;
    }

    @Override
    public void onResult(NewsPageParser parser) {

        // A non-zero result code still notifies the listener, with null in place of a list; a
        // successful empty page gives an empty list.
        if (parser.getResultCode() == 0) {
            List<PostDetail> list = parser.getNewsList();
            List<DynamicItem> itemList = new ArrayList<>();
            for (PostDetail info : list){
                itemList.add(new DynamicItem(info, 4));
            }

            if (owner.listener != null){
                owner.listener.onListLoaded(itemList);
            }
        } else {
            if (owner.listener != null){
                owner.listener.onListLoaded(null);
            }
        }
    }

}
