/*
 * Runnable that holds group cache info and, when run, passes it to the given group assistant
 * listener's onGroupAdd.
 */
package com.tencent;

final class GroupAddTask implements Runnable {
    private TIMGroupAssistantListener listener;
    private TIMGroupCacheInfo info;

    GroupAddTask(com.tencent.IMCoreGroupAssistantCallback callback, TIMGroupAssistantListener listener, TIMGroupCacheInfo info) {
        this.listener = listener;
        this.info = info;
    }

    public final void run() {
        this.listener.onGroupAdd(this.info);
    }
}
