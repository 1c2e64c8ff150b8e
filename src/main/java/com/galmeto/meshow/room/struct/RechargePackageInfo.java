/*
 * Two-field holder set through the constructor; both fields stay public and writable.
 */
package com.galmeto.meshow.room.struct;

/**
 * 首充礼包：礼包 id 和领取状态。
 */
public class RechargePackageInfo {
    public int packageId;
    public int status;

    public RechargePackageInfo(int packageId, int status) {
        this.packageId = packageId;
        this.status = status;
    }
}
