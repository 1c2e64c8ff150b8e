/*
 * Starts the three network loads for the dynamic list and relays their results, and item events,
 * to a single DynamicListListener. Each load submits a request to TaskManager with a callback that
 * holds this presenter. The callback reads the listener field only when the result arrives, so a
 * listener set after submitting still receives it. onMsg handles two message types that carry a
 * post id as a string, parsing it and forwarding it as an item added or removed.
 */
package com.galmeto.meshow.dynamic;

import android.text.TextUtils;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.meshow.main.mainfrag.FragmentPresenter;
import com.galmeto.meshow.room.sns.request.HotCommentRequest;
import com.galmeto.meshow.room.sns.request.NewsPageRequest;
import com.galmeto.meshow.room.sns.request.SnsHomeRequest;

import java.util.List;

public class DynamicListPresenter extends FragmentPresenter {

    /**
     * Package-visible so the callback classes can read it; it may be null, and every caller checks
     * it before use.
     */
    DynamicListListener listener;

    public void setListener(DynamicListListener listener) {
        this.listener = listener;
    }

    public void loadHomeData(){
        TaskManager.getInstance().submit(new SnsHomeRequest(new HomeDataCallback(this)));
    }

    public void loadFeedPage(int pageNum, int pageSize){
        TaskManager.getInstance().submit(new NewsPageRequest(pageNum, pageSize, new FeedCallback(this)));
    }

    public void loadTopics(){
        TaskManager.getInstance().submit(new HotCommentRequest(new TopicsCallback(this)));
    }

    @Override
    public void onMsg(AppMessage message) {
        super.onMsg(message);

        // Both cases parse the id the same way. "1234" becomes 1234 and is forwarded; an empty
        // string, a non-numeric one (the NumberFormatException is caught) or a value of 0 or less
        // forwards nothing. Non-zero result codes are ignored.
        switch (message.getMessageType()) {
            case 10003001:
                if (message.getResultCode() == 0){
                    long newsId = 0;
                    String stringHParam = message.getStringHParam();
                    if(!TextUtils.isEmpty(stringHParam)){
                        try {
                            newsId = Long.valueOf(stringHParam);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if(newsId > 0 && listener != null) {
                        listener.onItemAdded(newsId);
                    }
                }
                break;
            case 10003002:
                if (message.getResultCode() == 0){
                    long newsId = 0;
                    String stringHParam = message.getStringHParam();
                    if(!TextUtils.isEmpty(stringHParam)){
                        try {
                            newsId = Long.valueOf(stringHParam);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if(newsId > 0 && listener != null) {
                        listener.onItemRemoved(newsId);
                    }
                }
                break;
        }

    }

    /**
     * Receives list data and item changes. HomeDataCallback passes LoadMoreAdapter.maxTotal with
     * the items to onDataLoaded, or 0 and null on failure; onListLoaded gets null on failure.
     */
    public interface DynamicListListener{
        void onListRefreshing();

        void onDataLoaded(int resultCode, List<DynamicItem> items);

        void onListLoaded(List<DynamicItem> items);

        void onTopicsLoaded(List<RecordInfo> topics);

        void onItemAdded(long id);

        void onItemRemoved(long id);
    }



}
