// Stand-in for the Tencent IM SDK 2.x: send state of a message.
package com.tencent;

public enum TIMMessageStatus {
    Invalid, Sending, SendSucc, SendFail, HasDeleted
}
