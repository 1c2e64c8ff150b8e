// Stand-in for the Tencent IM SDK 2.x (imcore): result of setting the self-defined status.
package com.tencent.imcore;

public abstract class IStatusSetUserDefCallback extends SwigCallback {
    public abstract void done();

    public abstract void fail(int result, String errMsg);
}
