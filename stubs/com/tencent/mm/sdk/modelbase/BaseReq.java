// Stand-in for the WeChat SDK (old com.tencent.mm.sdk package): base of requests to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
