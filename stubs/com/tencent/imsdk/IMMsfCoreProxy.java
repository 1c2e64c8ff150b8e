// Stand-in for the Tencent IM SDK 2.x (imsdk): the handler on which SDK callbacks run.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

public class IMMsfCoreProxy {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
