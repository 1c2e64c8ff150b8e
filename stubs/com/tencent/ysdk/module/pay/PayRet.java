// Stand-in for Tencent YSDK: the result of a recharge; ret 0 with payState 0 means paid.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int payState = -1;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", payState=" + payState + "}";
    }
}
