// Stand-in for the Tencent IM SDK 2.x (imcore): one user's self-defined status.
package com.tencent.imcore;

public class UserStatus {
    private final String identifier;
    private final byte[] status;

    public UserStatus(String identifier, byte[] status) {
        this.identifier = identifier;
        this.status = status;
    }

    public String getIdentifier() {
        return identifier;
    }

    public byte[] getStatus() {
        return status;
    }
}
