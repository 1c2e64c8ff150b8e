package com.galmeto.bangim.im.service.event;

import com.tencent.TIMFriendshipProxyListener;
import com.tencent.TIMFriendshipProxyStatus;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;

import java.util.List;
import java.util.Observable;

/**
 * 好友关系变化通知：SDK 的好友代理回调转成 Notification 发给观察者
 */
public class ImNotifier extends Observable implements TIMFriendshipProxyListener {

    public enum NotifyType {
        REFRESH, DEL, ADD, PROFILE_UPDATE, ADD_REQ, GROUP_UPDATE
    }

    public static class Notification {
        public NotifyType type;
        public Object data;

        public Notification(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private static ImNotifier instance;

    private ImNotifier() {
        TIMManager.getInstance().setFriendshipProxyListener(this);
    }

    public static synchronized ImNotifier getInstance() {
        if (instance == null) {
            instance = new ImNotifier();
        }
        return instance;
    }

    /**
     * Drops every observer, so a re-init starts with none.
     */
    public void release() {
        deleteObservers();
    }

    private void notify(NotifyType type, Object data) {
        setChanged();
        notifyObservers(new Notification(type, data));
    }

    @Override
    public void OnAddFriends(List<TIMUserProfile> users) {
        notify(NotifyType.ADD, users);
    }

    @Override
    public void OnDelFriends(List<String> identifiers) {
        notify(NotifyType.DEL, identifiers);
    }

    @Override
    public void OnFriendProfileUpdate(List<TIMUserProfile> profiles) {
        notify(NotifyType.PROFILE_UPDATE, profiles);
    }

    @Override
    public void OnAddFriendReqs(List reqs) {
        notify(NotifyType.ADD_REQ, reqs);
    }

    @Override
    public void OnProxyStatusChange(TIMFriendshipProxyStatus status) {
        notify(NotifyType.REFRESH, status);
    }
}
