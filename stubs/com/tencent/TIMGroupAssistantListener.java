// Stand-in for the Tencent IM SDK 2.x: told of changes to joined groups.
package com.tencent;

import java.util.List;

public interface TIMGroupAssistantListener {
    void onGroupAdd(TIMGroupCacheInfo info);

    void onMemberJoin(String groupId, List members);

    void onMemberQuit(String groupId, List members);

    void onMemberUpdate(String groupId, List members);
}
