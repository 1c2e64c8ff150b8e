// Stand-in for the Tencent IM SDK 2.x (qalsdk): the SDK service; context is the application context set by TIMManager.init.
package com.tencent.qalsdk.service;

import android.content.Context;

public class QalService {
    public static Context context;
}
