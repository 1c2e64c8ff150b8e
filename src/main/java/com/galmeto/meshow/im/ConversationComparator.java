package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.message.NormalConversation;

import java.util.Comparator;

/**
 * Order is: the current user first, then pinned conversations, then newest last message first.
 */
class ConversationComparator implements Comparator<NormalConversation> {
    ConversationListAdapter2 owner;

    ConversationComparator(ConversationListAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public int compare(NormalConversation lhs, NormalConversation rhs) {
        // This method returns 0 only for items with the same pin state and last message time. The self check
        // only applies when currentUserId is greater than 0.
        int priority = 1;
        if (owner.currentUserId > 0) {
            if (owner.currentUserId == ImUtils.parseBangId(rhs.getPeer())) {
                return priority;
            } else if (owner.currentUserId == ImUtils.parseBangId(lhs.getPeer())) {
                return -1;
            }
        }

        boolean l_top = lhs.isTop();
        boolean r_to = rhs.isTop();
        if (l_top && !r_to) {
            priority = -1;
        } else if (!l_top && r_to) {
            priority = 1;
        } else {
            priority = Long.compare(rhs.getLastTime(), lhs.getLastTime());
        }

        return priority;
    }
}
