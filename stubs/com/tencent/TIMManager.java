// Stand-in for the Tencent IM SDK 2.x: the SDK entry. Works in-process: a login with a signature opens the local storage and
// signs the identifier in; conversations and messages are kept in memory.
package com.tencent;

import android.content.Context;

import com.tencent.imsdk.IMMsfCoreProxy;
import com.tencent.qalsdk.service.QalService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    /** Code given to callbacks when the SDK has no connection to its server. */
    static final int ERR_NOT_CONNECTED = 6014;
    /** Code given to callbacks for a call that needs a signed-in user, or a login without identifier or signature. */
    static final int ERR_NOT_LOGGED_IN = 6013;
    private static final Map<String, TIMManager> instances = new HashMap<>();
    private static final TIMManager instance = new TIMManager();

    private String identification = "";
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    private TIMFriendshipProxyListener friendshipProxyListener;
    private final IMCoreUser coreUser = new IMCoreUser();
    final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    final List<TIMMessageListener> messageListeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    static TIMManager getInstanceById(String identifier) {
        synchronized (instances) {
            TIMManager m = identifier == null ? null : instances.get(identifier);
            return m != null ? m : instance;
        }
    }

    public void init(Context context) {
        QalService.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The level is only kept here, whereas the IM SDK uses it to filter its own log output.
     */
    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    /** Signs the identifier in with its signature, then opens the local storage and tells the callback. */
    public void login(String identifier, String userSig, final TIMCallBack callback) {
        final CallbackAdapter result = new InitStorageCallback(this, callback);
        // Any non-empty identifier and signature are accepted here without contacting a server,
        // whereas the IM SDK has its server verify the signature.
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            IMMsfCoreProxy.mainHandler.post(() -> result.onError(ERR_NOT_LOGGED_IN, "identifier or user sig empty"));
            return;
        }
        synchronized (instances) {
            instances.remove(identification);
            identification = identifier;
            instances.put(identifier, this);
        }
        IMMsfCoreProxy.mainHandler.post(result::onSuccess);
    }

    public void logout(final TIMCallBack callback) {
        IMCoreWrapper.get().setReady(false);
        synchronized (instances) {
            instances.remove(identification);
            identification = "";
        }
        if (callback != null) {
            IMMsfCoreProxy.mainHandler.post(callback::onSuccess);
        }
    }

    /** The signed-in user; empty while nobody is signed in. */
    public String getIdentification() {
        return identification;
    }

    public String getLoginUser() {
        return identification;
    }

    public void setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        friendshipProxyListener = listener;
    }

    TIMFriendshipProxyListener getFriendshipProxyListener() {
        return friendshipProxyListener;
    }

    IMCoreUser getCoreUser() {
        return coreUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        synchronized (messageListeners) {
            if (!messageListeners.contains(listener)) {
                messageListeners.add(listener);
            }
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.remove(listener);
        }
    }

    /** The conversation with this peer, made on first use. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            String key = type + "/" + peer;
            TIMConversation c = conversations.get(key);
            if (c == null) {
                c = new TIMConversation(this, type, peer);
                conversations.put(key, c);
            }
            return c;
        }
    }

    public long getConversationCount() {
        synchronized (conversations) {
            return conversations.size();
        }
    }

    public TIMConversation getConversationByIndex(long index) {
        synchronized (conversations) {
            if (index < 0 || index >= conversations.size()) {
                return null;
            }
            return new ArrayList<>(conversations.values()).get((int) index);
        }
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            return conversations.remove(type + "/" + peer) != null;
        }
    }

    /**
     * Only drops the conversation from the map here and leaves its messages in that object,
     * whereas the IM SDK also deletes the local messages.
     */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return deleteConversation(type, peer);
    }
}
