// Stand-in for the Tencent IM SDK 2.x: kind of conversation.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
