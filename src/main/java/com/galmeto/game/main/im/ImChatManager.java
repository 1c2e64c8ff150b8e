/*
 * Filters chat messages for notification, building on ChatNotifier's own check and dropping
 * messages the user need not be alerted about. It keeps one static instance and tracks the id of
 * the chat currently open.
 */
package com.galmeto.game.main.im;

import com.galmeto.bangim.im.util.IMSettings;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.notify.ChatNotifier;
import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.exception.NotInitializedException;
import com.tencent.TIMMessage;

public class ImChatManager extends ChatNotifier {

    protected static ImChatManager instance;

    /**
     * Throws NotInitializedException rather than creating an instance, so instance must be
     * assigned before any caller uses this.
     */
    public static ImChatManager getInstance() {
        if(instance == null) {
            throw new NotInitializedException("init()", ChatNotifier.class);
        }
        return instance;
    }

    private long currentChatId;



    @Override
    protected boolean acceptMessage(TIMMessage msg) {
        boolean accept = false;
        if(super.acceptMessage(msg)) {
            long peer = ImUtils.parseBangId(msg.getSender());
            // skip messages from the peer whose chat is currently open
            if(GamePreferences.getInstance().shouldNotify(peer)) {
                // With currentChatId 42, a message from 42 while in a chat is dropped, one from 7
                // is accepted, and 0 or a negative id accepts all.
                accept = !IMSettings.getInstance().isInChat() || currentChatId <= 0 || peer != currentChatId;
            }
        }
        return accept;
    }

    /**
     * Setting 0 or a negative value turns off the per-chat filtering in acceptMessage.
     */
    public void setCurrentChatId(long currentChatId) {
        this.currentChatId = currentChatId;
    }

    public long getCurrentChatId() {
        return currentChatId;
    }
}
