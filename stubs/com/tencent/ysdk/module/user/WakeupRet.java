// Stand-in for Tencent YSDK: the result of being started by a platform app.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id = "";

    @Override
    public String toString() {
        return "WakeupRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform + "}";
    }
}
