/*
 * Turns a NewsListParser2 result into DynamicItem rows for the listener of the owning
 * DynamicListFragment. The refresh flag is passed through so the listener can tell a reload from
 * an appended page.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.room.sns.httpparser.NewsListParser2;

import java.util.ArrayList;
import java.util.List;

class DynamicListCallback implements TaskCallback<NewsListParser2> {
    final DynamicListFragment owner;
    final boolean refresh;

    DynamicListCallback(DynamicListFragment owner, boolean refresh){
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onResult(NewsListParser2 parser) {
        int resultCode = parser.getResultCode();
        // On success, each PostDetail is wrapped with type 0 and sent along with the total count
        // and the last-page flag. On failure, the listener gets the result code, a count of 0 and
        // a null list.
        if (resultCode == 0){
            int countTotal = parser.getCountTotal();
            List<PostDetail> list = parser.getNewsList();
            List<DynamicItem> itemList = new ArrayList<>();
            for(PostDetail item : list){
                itemList.add(new DynamicItem(item, 0));
            }
            if(owner.listener != null){
                owner.listener.onDataLoaded(resultCode, countTotal, itemList, refresh, parser.isLastPage);
            }
        } else {
            if(owner.listener != null){
                owner.listener.onDataLoaded(resultCode, 0, null, refresh, parser.isLastPage);
            }
        }
    }
}
