package com.galmeto.meshow.fillmoney.newpay.callback;

import android.os.Bundle;

/**
 * <b>描述 : </b> 点卡支付相关的回调
 */
public interface CardPayHandler extends PayCallback    {

    /**
     * 进行点卡支付相关的请求动作
     * @param payType   支付方式
     * @param cardType  请求支付的类型
     * @param cardAmt   请求支付的金额
     * @param cardNum   请求的点卡卡号
     * @param cardPwd   请求的点卡密码
     * @param params    请求的其他参数
     */
    void requestCardPay(int payType, int cardType, final int cardAmt, final String cardNum, final String cardPwd, final Bundle params);
}
