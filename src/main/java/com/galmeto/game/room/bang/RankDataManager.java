/*
 * Process-wide singleton that sends rank requests through TaskManager and broadcasts each reply to
 * every registered RankListener. requestRankList pairs a RoomDetailReq with RankRefreshCallback,
 * whose reply reaches onRankLoaded. requestRankListMore pairs a RoomRankReq with
 * RankRequestCallback, whose reply reaches onRankChanged. Both set the loading flag, which the
 * callbacks clear, and each listener filters replies itself.
 */
package com.galmeto.game.room.bang;

import com.galmeto.game.room.api.RoomDetailReq;
import com.galmeto.game.room.api.RoomRankReq;
import com.galmeto.game.room.model.IndexedRoomItem;
import com.galmeto.game.room.model.RoomGroup;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.RoomMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 邦榜数据管理类用于为显示榜单数据的View提供数据服务
 */
public class RankDataManager {

    /* 排行榜监听器 */
    public interface RankListener {

        /* 排行榜加载完成 */
        void onRankLoaded(RoomGroup result, int requestPage);

        /* 排行榜发生改变 */
        void onRankChanged(RoomGroup result, int requestPage);
    }

    private static RankDataManager INSTANCE = new RankDataManager();

    private RankDataManager() {
    }

    public static RankDataManager getInstance() {
        return INSTANCE;
    }

    private List<RankListener> listeners = new ArrayList<RankListener>();

    /**
     * A listener already present is not added again, so it gets one callback per reply.
     */
    public void addListener(RankListener listener) {
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RankListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Listeners must not add or remove listeners inside the callback, since the for-each loop over
     * the ArrayList would then throw ConcurrentModificationException.
     */
    void notifyListeners(RoomGroup result, int requestPage) {
        for (RankListener listener : listeners) {
            listener.onRankLoaded(result, requestPage);
        }
    }

    final void notifyListenersChanged(RoomGroup result, int requestPage) {
        for (RankListener listener : listeners) {
            listener.onRankChanged(result, requestPage);
        }
    }

    public void requestRankList(long roomId, int offset, int size) {
        loading = true;
        TaskManager.getInstance().submit(new RoomDetailReq(new RankRefreshCallback(this), size, offset, roomId));
    }

    public void requestRankListMore(long roomId, int offset, int size) {
        loading = true;
        TaskManager.getInstance().submit(new RoomRankReq(new RankRequestCallback(this), size, offset, roomId));
    }

    public void sortRankList(List<RoomMember> users, RoomGroup data) {
        if (users != null) {
            Collections.sort(users, new RankItemComparator(this, data));
        }
    }

    public void sortRankItems(List<IndexedRoomItem> items) {
        if (items != null) {
            Collections.sort(items, new RankScoreComparator(this));
        }
    }

    /**
     * Linear scan returning the first item with the user id, or null when the group is null or
     * holds no such item.
     */
    IndexedRoomItem findRankItem(RoomGroup items, long userId) {
        if (items != null) {
            for (IndexedRoomItem item : items.getItems()) {
                if (item.getId() == userId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Copies id, name, type as gender and display name into a new member; null input gives null.
     */
    public RoomMember toUserInfo(IndexedRoomItem rankItem) {
        RoomMember userInfo = null;
        if (rankItem != null) {
            userInfo = new RoomMember();
            userInfo.setUserId(rankItem.getId());
            userInfo.setName(rankItem.getName());
            userInfo.setGender(rankItem.getType());
            userInfo.setDisplayName(rankItem.getDisplayName());
        }
        return userInfo;
    }

    /**
     * Set by both request methods and cleared by their callbacks.
     */
    boolean loading = false;
}
