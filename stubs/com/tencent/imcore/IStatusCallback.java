// Stand-in for the Tencent IM SDK 2.x (imcore): result of a user status query.
package com.tencent.imcore;

public abstract class IStatusCallback extends SwigCallback {
    public abstract void done(UserStatusVec vecOut);

    public abstract void fail(int result, String errMsg);
}
