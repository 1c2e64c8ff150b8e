/*
 * Loads one page of interest search results for a SearchDetailView. loadSearchInterests submits a
 * SearchInterestTask with a fixed page size. Its SearchInterestCallback converts the returned
 * RoomNode list with convertToBeans before reporting to the view.
 */
package com.galmeto.meshow.main.search.presenter;

import android.content.Context;

import com.galmeto.kkcommon.base.BasePresenter;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.main.search.SearchDetailView;
import com.galmeto.meshow.room.sns.task.SearchInterestTask;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

public class SearchInterestPresenter extends BasePresenter<SearchDetailView> {

    private Context context;
    /**
     * Number of rows requested per page; every request sends this value along with the page
     * number.
     */
    private int pageSize = 20;

    public SearchInterestPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(SearchDetailView target) {
        super.onResult(target);
    }

    @Override
    public void clearTarget() {
        super.clearTarget();
        if (context != null)
            context = null;
    }

    public void loadSearchInterests(String s, int page) {
        TaskManager.getInstance().submit(new SearchInterestTask(context, new SearchInterestCallback(this), s, page, pageSize));
    }

    /**
     * Copies each RoomNode field by field into a new SearchInterestBean, keeping the order; an
     * empty list gives an empty list. Some names differ: roomName becomes nickname, playState
     * becomes liveType, curMembers becomes onlineCount, sex becomes gender, and sortOrder becomes
     * actorTag, which the adapter treats as an actor when it equals 1.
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
}
