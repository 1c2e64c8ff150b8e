// Stand-in for Tencent YSDK: told of a recharge's result.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
