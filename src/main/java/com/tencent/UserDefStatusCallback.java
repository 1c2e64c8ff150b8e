/*
 * Bridges the native user-defined-status callback to a TIMCallBack by posting the result to the
 * main handler as a UserDefStatusSuccess or UserDefStatusError runnable.
 */
package com.tencent;

import com.tencent.imcore.IStatusSetUserDefCallback;
import com.tencent.imsdk.IMMsfCoreProxy;

final class UserDefStatusCallback extends IStatusSetUserDefCallback {
    TIMCallBack callback;

    UserDefStatusCallback(TIMManager manager, TIMCallBack cb) {
        // Until done or fail calls swigTakeOwnership, the Java wrapper does not own the underlying
        // native object.
        swigReleaseOwnership();
        callback = cb;
    }

    @Override
    public final void done() {
        if (callback != null) {
            IMMsfCoreProxy.mainHandler.post(new UserDefStatusSuccess(this));
        }
        // Ownership is taken back whether or not a callback was set.
        swigTakeOwnership();
    }

    @Override
    public final void fail(int result, String errMsg) {
        if (callback != null) {
            IMMsfCoreProxy.mainHandler.post(new UserDefStatusError(this, result, errMsg));
        }
        swigTakeOwnership();
    }
}
