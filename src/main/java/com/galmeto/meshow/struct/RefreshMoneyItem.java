/*
 * Holds one pending recharge order as public fields with no logic of its own. The amount is the
 * int payMoney and the stage still due is the int step, so the code that reconciles the order
 * writes every field directly.
 */
package com.galmeto.meshow.struct;

/**
 * A pending recharge order kept in the "refreshmoney" table until the server confirms it: the
 * order, the pay platform's keys, the charge URL and how far its reconciliation got.
 */
public class RefreshMoneyItem {

    public String orderId;

    public int payMoney;

    public String pf;

    public String pfKey;

    public String openId;

    public int platform;

    public String payToken;

    public String accessToken;

    public String chargeUrl;

    public long roomId;

    public int tryCount;

    /** 1: the payment callback is still due; 2: the balance refresh is still due. */
    public int step;
}
