/*
 * Runnable that captures a group ID and a list of members, then reports them as joined through the
 * given group assistant listener's onMemberJoin when run.
 */
package com.tencent;

import java.util.List;

final class MemberJoinTask implements Runnable {
    private TIMGroupAssistantListener listener;
    private String groupId;
    private List members;

    MemberJoinTask(com.tencent.IMCoreGroupAssistantCallback callback, TIMGroupAssistantListener listener, String groupId, List members) {
        this.listener = listener;
        this.groupId = groupId;
        this.members = members;
    }

    public final void run() {
        this.listener.onMemberJoin(this.groupId, this.members);
    }
}
