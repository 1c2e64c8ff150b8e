package com.galmeto.meshow.fillmoney.newpay.callback;

/**
 * <b>描述 : </b> 负责充值过程中相关的生命周期监听
 */
public interface PayCallback    {

    /**
     * 充值开始被调用到
     */
    void onPayStart();

    /**
     * 充值完成的时候被调用到
     */
    void onPayFinish();

    /**
     * 充值中断的时候被调用
     */
    void onPayCancel();

    /**
     * 充值错误时被调用
     */
    void onPayError(String errMsg);
}
