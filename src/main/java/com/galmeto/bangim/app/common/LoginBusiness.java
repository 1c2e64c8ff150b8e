/*
 * Singleton that drives IM login. login submits a GetImSigTask whose callback receives this
 * instance, and scheduleRetry arms a one-shot timer that runs RetryLoginTask. logout cancels any
 * pending retry before asking ImLoginClient to log out. The retry timer is only touched inside
 * synchronized methods, and listeners sit in a copy-on-write list so they can be iterated while
 * others register.
 */
package com.galmeto.bangim.app.common;

import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.bangim.sdk.business.login.ImLoginClient;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM 登录流程：向服务器取 sig，再用 sig 登录 IM SDK；失败后定时重试
 */
public class LoginBusiness {

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailed();
    }

    /**
     * Attempts after the first one before the flow gives up until the next login call.
     */
    private static final int MAX_RETRY = 3;

    /**
     * Ten seconds, in milliseconds, between a failure and the next attempt.
     */
    private static final long RETRY_DELAY = 10 * 1000;

    private static LoginBusiness instance;

    final String tag = "LoginBusiness";

    int retryCount = 0;

    boolean loggedIn = false;

    final List<LoginListener> listeners = new CopyOnWriteArrayList<>();

    private Timer retryTimer;

    public static synchronized LoginBusiness getInstance() {
        if (instance == null) {
            instance = new LoginBusiness();
        }
        return instance;
    }

    public void addLoginListener(LoginListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 登录IM：先取 sig
     */
    public void login(long userId, String account) {
        // A non-positive user id returns early without a task, a retry or a listener callback.
        if (userId <= 0) {
            LogUtils2.error(tag, "login skipped, userId " + userId);
            return;
        }
        LogUtils2.verbose(tag, "login " + userId + " , try " + retryCount);
        // The account string is passed as the token argument of GetImSigTask.
        TaskManager.getInstance().submit(new GetImSigTask(userId, account, new GetImSigCallback(this, userId, account)));
    }

    /**
     * 登出IM
     */
    public void logout() {
        cancelRetryTimer();
        retryCount = 0;
        loggedIn = false;
        ImLoginClient.logout(new LogoutCallback(this));
    }

    synchronized void cancelRetryTimer() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
    }

    synchronized void scheduleRetry(long userId, String account) {
        cancelRetryTimer();
        // Once the count reaches 3, no timer is armed and the count goes back to 0, so the next
        // login call starts with a full set of retries.
        if (retryCount >= MAX_RETRY) {
            LogUtils2.error(tag, "give up login after " + retryCount + " retries");
            retryCount = 0;
            return;
        }
        // A daemon timer, so a pending retry does not keep the process alive.
        retryTimer = new Timer("ImLoginRetry", true);
        retryTimer.schedule(new RetryLoginTask(this, userId, account), RETRY_DELAY);
    }

    /**
     * 登录成功后加载会话列表
     */
    void onLoginComplete() {
        ConversationListManager.getInstance().loadConversations();
    }
}
