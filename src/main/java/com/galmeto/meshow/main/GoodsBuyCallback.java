package com.galmeto.meshow.main;

import com.galmeto.meshow.room.struct.LuckIdInfo;

/**
 * Connects the pay dialog to the presenter, sending the chosen quantity and pay flag to buyXiubi
 * for the LuckIdInfo given at construction.
 */
class GoodsBuyCallback implements PropsListActivity.LuckIdPayDialog.PayCallback {

    final PropsListActivity activity;
    final LuckIdInfo prop;
    GoodsBuyCallback(PropsListActivity activity, LuckIdInfo info) {
        this.activity = activity;
        this.prop = info;
    }

    @Override
    public void onPaySelected(long propId, int quantity, boolean payType) {
        // The propId argument is not used. A true flag becomes 1 and false becomes 0.
        activity.mPresenter.buyXiubi(prop.luckId, quantity, payType ? 1 : 0);
    }
}
