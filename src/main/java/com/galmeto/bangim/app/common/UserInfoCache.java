/*
 * Keeps a process-wide in-memory map from IM user id to UserInfo. A miss returns a placeholder
 * and, if a listener is given, submits a fetch whose callback fills the cache and notifies on the
 * main thread.
 */
package com.galmeto.bangim.app.common;

import android.content.Context;
import android.os.Handler;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.cache.MemoryCache;

/**
 * 用户昵称/头像缓存
 */
public class UserInfoCache {

    /**
     * 用户信息通知监听器
     */
    public interface UserInfoListener {
        public abstract void onUserInfo(UserInfo userInfo);
    }

    private static UserInfoCache instance;

    MemoryCache<String, UserInfo> cache;

    Handler mainHandler;

    private UserInfoCache() {
        cache = new MemoryCache<String, UserInfo>(300);
    }

    public void init(Context context) {
        // Must run before any fetch completes, since UserInfoCallback posts results through this
        // handler.
        mainHandler = new Handler(context.getMainLooper());
    }

    public static UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    /**
     * Hits call the listener at once on the caller's thread; misses return a placeholder named by
     * the id, and without a listener no fetch is made.
     */
    public UserInfo getUserInfo(String userId, UserInfoListener listener) {
        UserInfo userInfo = getCache(userId);
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setNickName(userId);
            if (listener != null) {
                TaskCallback<ImUserinfoResponse> callback = new UserInfoCallback(this, userId, listener);
                // The id is expected as "bang_<number>"; the prefix is stripped for the request.
                ImUserinfoTask imUserinfoTask= new ImUserinfoTask(ImUtils.parseBangId(userId), callback);
                TaskManager.getInstance().submit(imUserinfoTask);
            }
        } else {
            if (listener != null) {
                listener.onUserInfo(userInfo);
            }
        }
        return userInfo;
    }

    synchronized void putCache(String key, UserInfo userInfo) {
        cache.put(key, userInfo);
    }

    private synchronized UserInfo getCache(String key) {
        return cache.get(key);
    }

}
