// Stand-in for the Tencent IM SDK 2.x: told of new messages; return true to stop later listeners.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
