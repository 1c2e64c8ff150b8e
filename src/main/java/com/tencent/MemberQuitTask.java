/*
 * Runnable that captures a group ID and a list of members, then reports them as having quit
 * through the given group assistant listener's onMemberQuit when run.
 */
package com.tencent;

import java.util.List;

final class MemberQuitTask implements Runnable {
    private TIMGroupAssistantListener listener;
    private String groupId;
    private List members;

    MemberQuitTask(com.tencent.IMCoreGroupAssistantCallback callback, TIMGroupAssistantListener listener, String groupId, List members) {
        this.listener = listener;
        this.groupId = groupId;
        this.members = members;
    }

    public final void run() {
        this.listener.onMemberQuit(this.groupId, this.members);
    }
}
