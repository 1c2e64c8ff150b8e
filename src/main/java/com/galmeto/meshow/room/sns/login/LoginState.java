/*
 * A lazily created singleton that holds one LoginHandler and one Session for the life of the
 * process. Both handlers return false in every case, so callers that ask them always go on to send
 * their own result messages.
 */
package com.galmeto.meshow.room.sns.login;

/**
 * 登录状态的接管点：HttpManager 在登录、登出有结果时先问这里是否已被接管；没有接管时由 HttpManager
 * 自己发出结果消息。
 */
public class LoginState {

    private static LoginState instance;

    private final LoginHandler loginHandler = new LoginHandler();

    private final Session session = new Session();

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized LoginState getInstance() {
        if (instance == null) {
            instance = new LoginState();
        }
        return instance;
    }

    public LoginHandler getLoginHandler() {
        return loginHandler;
    }

    public Session getSession() {
        return session;
    }

    /**
     * 登录结果的接管者；返回 true 表示结果已处理，调用方不再发消息。
     */
    public static class LoginHandler {
        public boolean handleLoginResult(boolean success) {
            return false;
        }
    }

    /**
     * 当前会话；登出时清掉，返回 true 表示登出已由会话处理，调用方不再发消息。
     */
    public static class Session {
        public boolean clear(boolean success) {
            return false;
        }
    }
}
