/*
 * Runs a keyword search for a SearchResultListener by submitting two background tasks, one for
 * matching users and one for hints. Each task has its own callback, and each callback reports only
 * while a view is attached. The user results reach onRelevantUsers through convertToBeans, and the
 * hint results reach onInterestUsers. clearTarget drops the context together with the view.
 */
package com.galmeto.meshow.main.search.presenter;

import android.content.Context;

import com.galmeto.kkcommon.base.BasePresenter;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.main.search.SearchResultListener;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.sns.task.SearchHintTask;
import com.galmeto.meshow.room.sns.task.SearchUserTask;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

public class SearchUserPresenter extends BasePresenter<SearchResultListener> {

    /**
     * Used only by cancelRequests, which calls cancelAll on it.
     */
    private final SnsManager dataSource = new SnsManager();

    private Context context;

    public SearchUserPresenter() {
    }

    @Override
    public void onResult(SearchResultListener target) {
        super.onResult(target);
    }

    @Override
    public void clearTarget() {
        super.clearTarget();
        if (context != null)
            context = null;
    }

    /**
     * Both tasks get the same keyword, and the user task is submitted first.
     */
    public void search(String s) {
        TaskManager.getInstance().submit(new SearchUserTask(context, new SearchUserCallback(this), s));
        TaskManager.getInstance().submit(new SearchHintTask(context, new SearchHintCallback(this), s));
    }

    /**
     * Same RoomNode-to-bean mapping as in SearchInterestPresenter: sortOrder feeds actorTag, sex
     * feeds gender and playState feeds liveType, in list order.
     */
    ArrayList<SearchInterestBean> convertToBeans(ArrayList<RoomNode> roomList) {
        ArrayList<SearchInterestBean> dataList = new ArrayList<SearchInterestBean>();
        int size = roomList.size();
        for (int i = 0; i < size; i++) {
            SearchInterestBean bean = new SearchInterestBean();
            RoomNode roomNode = roomList.get(i);
            bean.nickname = roomNode.roomName;
            bean.liveType = roomNode.playState;
            bean.actorLevel = roomNode.actorLevel;
            bean.richLevel = roomNode.richLevel;
            bean.onlineCount = roomNode.curMembers;
            bean.portrait_path_48 = roomNode.avatar;
            bean.lastTime = roomNode.liveEndTime;
            bean.roomSource = roomNode.roomSource;
            bean.screenType = roomNode.streamType;
            bean.userId = roomNode.userId;
            bean.gender = roomNode.sex;
            bean.actorTag = roomNode.sortOrder;
            dataList.add(bean);
        }
        return dataList;
    }


    public void cancelRequests(){
        dataSource.cancelAll();
    }
}
