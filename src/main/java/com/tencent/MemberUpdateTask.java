/*
 * Runnable that captures a group ID and a list of members, then reports them as updated through
 * the given group assistant listener's onMemberUpdate when run, without changing either value.
 */
package com.tencent;

import java.util.List;

final class MemberUpdateTask implements Runnable {
    private TIMGroupAssistantListener listener;
    private String groupId;
    private List members;

    MemberUpdateTask(com.tencent.IMCoreGroupAssistantCallback callback, TIMGroupAssistantListener listener, String groupId, List members) {
        this.listener = listener;
        this.groupId = groupId;
        this.members = members;
    }

    public final void run() {
        this.listener.onMemberUpdate(this.groupId, this.members);
    }
}
