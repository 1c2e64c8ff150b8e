/*
 * Presenter that rebuilds the conversation adapter from ConversationListManager. It filters out
 * blocked peers, applies pinned state, adds the signed-in user's own conversation if it is
 * missing, sorts and notifies the adapter. refreshView sets currentUserId before sorting, because
 * ConversationComparator reads that field. After each refresh the listener, if any, receives the
 * unread count.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.ConversationTopStore;
import com.galmeto.bangim.app.common.conversation.BaseConversationPresenter;
import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.bangim.message.NormalConversation;
import com.tencent.TIMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ConversationListAdapter2 extends BaseConversationPresenter<ConversationListAdapter> {
    /**
     * Signed-in account id, reread on every refreshView; 0 or less means no account, and then only
     * a resort happens.
     */
    long currentUserId;
    Comparator<NormalConversation> comparator = new ConversationComparator(this);
    DanmakuManager.ShowOptions options;


    public ConversationListAdapter2(ConversationListAdapter adapter, DanmakuManager.ShowOptions options) {
        super(adapter);
        this.options = options;
    }

    @Override
    public boolean accept(NormalConversation conversation) {
        // With keepOpen every conversation passes; otherwise conversations whose peer is blocked
        // are dropped.
        return options.keepOpen || !RoleUtil.isBlocked(conversation.getPeer());
    }

    @Override
    public void refreshView() {
        currentUserId = ConversationListManager.getInstance().getAccountId();
        if (currentUserId > 0) {
            List<NormalConversation> data = ConversationListManager.getInstance().getConversations();
            List<NormalConversation> datas = new ArrayList<>();
            // The rebuild needs both the manager's list and the adapter; if either is null the
            // adapter is untouched, yet the listener below is still called.
            if (data != null && adapter != null) {
                adapter.clear();
                for (int i = 0; i < data.size(); i++) {
                    NormalConversation conversation = data.get(i);
                    if (accept(conversation)) {
                        // The self conversation is forced to top. Other conversations take their
                        // pinned state from ConversationTopStore.
                        if (ImUtils.parseBangId(conversation.getPeer()) == currentUserId) {
                            // The own conversation is always pinned, whatever ConversationTopStore
                            // holds for it.
                            conversation.setTop(true);
                        } else {
                            conversation.setTop(ConversationTopStore.getInstance().isTop(conversation.getPeer()));
                        }
                        datas.add(conversation);
                    }
                }

                // Looks for the user's own conversation among the kept items; if none is found, a
                // placeholder ChatToActorConversation for the user's id is added, so the entry
                // always exists.
                boolean addChatToActor = false;
                Iterator<NormalConversation> iterator = datas.iterator();
                while (iterator.hasNext()) {
                    if (ImUtils.parseBangId(iterator.next().getPeer()) == currentUserId) {
                        addChatToActor = true;
                        break;
                    }
                }

                if (!addChatToActor) {
                    TIMConversation timConversation = new TIMConversation(ImUtils.toBangId(currentUserId));
                    NormalConversation chatToActor = new ChatToActorConversation(this, timConversation);
                    chatToActor.setPeerId(ImUtils.toBangId(currentUserId));
                    // Pinned so it sorts with the pinned group; the comparator's self check places
                    // it first anyway.
                    chatToActor.setTop(true);
                    datas.add(chatToActor);
                }

                // Sorted before addAll: own conversation first, then pinned, then newest last
                // message first; e.g. last times 100 and 200 give the 200 item first.
                Collections.sort(datas, comparator);
                adapter.addAll(datas);
                adapter.notifyDataSetChanged();
            }
        } else {
            // With no account the current items are only resorted. The comparator's self check is
            // off then, so the order is pinned first, then newest.
            adapter.sort(comparator);
            adapter.notifyDataSetChanged();
        }
        if (listener != null)
            listener.onConversationUpdated(getUnreadCount());
    }
}
