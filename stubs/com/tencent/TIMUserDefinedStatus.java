// Stand-in for the Tencent IM SDK 2.x: a user's self-defined status.
package com.tencent;

import com.tencent.imcore.UserStatus;

public class TIMUserDefinedStatus {
    private final String identifier;
    private final byte[] status;

    TIMUserDefinedStatus(UserStatus status) {
        this.identifier = status.getIdentifier();
        this.status = status.getStatus();
    }

    public String getIdentifier() {
        return identifier;
    }

    public byte[] getStatus() {
        return status;
    }
}
