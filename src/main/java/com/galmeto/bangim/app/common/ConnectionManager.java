/*
 * Turns LoginBusiness login outcomes into connection events: success becomes onConnected, failure
 * becomes onConnectFailed, and a logout reported through ImInitializer.logout becomes
 * onDisconnected. The singleton registers itself with LoginBusiness when it is first created, so
 * no events reach listeners before the first getInstance call.
 */
package com.galmeto.bangim.app.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM 连接状态：由 LoginBusiness 的登录结果转告监听者
 */
public class ConnectionManager implements LoginBusiness.LoginListener {

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();

        void onConnectFailed();
    }

    private static ConnectionManager instance;

    /**
     * Copy-on-write so a listener may add or remove listeners from inside a callback without
     * disturbing the loop that is calling it.
     */
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    private ConnectionManager() {
        LoginBusiness.getInstance().addLoginListener(this);
    }

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Reports LoginBusiness state directly instead of keeping its own flag.
     */
    public boolean isConnected() {
        return LoginBusiness.getInstance().isLoggedIn();
    }

    public void addListener(ConnectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onLoginSuccess() {
        for (ConnectionListener listener : listeners) {
            listener.onConnected();
        }
    }

    @Override
    public void onLoginFailed() {
        for (ConnectionListener listener : listeners) {
            listener.onConnectFailed();
        }
    }

    /**
     * Called when the IM account is logged out.
     */
    void onLogout() {
        for (ConnectionListener listener : listeners) {
            listener.onDisconnected();
        }
    }
}
