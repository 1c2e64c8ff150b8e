package com.galmeto.meshow.fillmoney.newpay.callback;

/**
 * <b>描述 : </b> 负责充值过程中相关的生命周期监听
 */
public interface PayCallback    {

    /**
     * 返回（关闭充值页）
     */
    void onBack();

    /**
     * 点击贵族入口
     */
    void onNobleClick();

    /**
     * 请求充值配置
     */
    void requestPayConfig();

    /**
     * 打开链接
     */
    void openUrl(String url);
}
