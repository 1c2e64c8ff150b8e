package com.galmeto.meshow.fillmoney.newpay.callback;

import android.os.Bundle;

/**
 * <b>描述 : </b> 支付动作相关的接口，需要传递支付参数和支付设置，还有回调
 */
public interface PayActions extends PayCallback    {

    /**
     * 进行充值的相关动作
     * @param payParams 充值过程需要的参数
     * @param payMoney  充值的金额大小
     * @param payType   充值的类型
     */
    void pay(final int payType, final int payMoney, final Bundle payParams);
}
