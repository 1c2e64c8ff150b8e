/*
 * Turns native status results into a list of TIMUserDefinedStatus and posts it, or the failure, to
 * the main handler as UserStatusSuccess or UserStatusError. It releases native ownership on
 * construction and takes it back in done and fail.
 */
package com.tencent;

import com.tencent.imcore.IStatusCallback;
import com.tencent.imcore.UserStatusVec;
import com.tencent.imsdk.IMMsfCoreProxy;

import java.util.ArrayList;
import java.util.List;

final class UserStatusCallback extends IStatusCallback {
    TIMValueCallBack<List<TIMUserDefinedStatus>> callback;

    UserStatusCallback(TIMManager manager, TIMValueCallBack cb) {
        swigReleaseOwnership();
        callback = cb;
    }

    @Override
    public final void done(UserStatusVec vecOut) {
        if (callback != null) {
            // A null or empty vector still yields an empty list, and null entries are skipped, so
            // the list passed on is never null.
            List<TIMUserDefinedStatus> list = new ArrayList();
            if (vecOut != null && !vecOut.empty()) {
                for (int i = 0; i < vecOut.size(); i++) {
                    if (vecOut.get(i) != null) {
                        list.add(new TIMUserDefinedStatus(vecOut.get(i)));
                    }
                }
            }
            IMMsfCoreProxy.mainHandler.post(new UserStatusSuccess(this, list));
        }
        // Taken back after posting, whether or not a callback was set.
        swigTakeOwnership();
    }

    @Override
    public final void fail(int result, String errMsg) {
        if (callback != null) {
            IMMsfCoreProxy.mainHandler.post(new UserStatusError(this, result, errMsg));
        }
        swigTakeOwnership();
    }
}
