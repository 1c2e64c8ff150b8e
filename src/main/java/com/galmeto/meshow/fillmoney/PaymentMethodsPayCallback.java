package com.galmeto.meshow.fillmoney;

import android.os.Bundle;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.fillmoney.newpay.callback.PayActions;

/**
 * Passes pay presenter events on to PaymentMethods.
 */
class PaymentMethodsPayCallback implements PayActions {

    final PaymentMethods activity;
    PaymentMethodsPayCallback(PaymentMethods activity) {
        this.activity = activity;
    }

    @Override
    public void onPayFinished() {
        // With an active charge activity, two page events are logged and onPaymentSuccess is not
        // called.
        if (activity.payMethodsPresenter.hasChargeActivity()) {  //充值成功后有活动
            RemarkReporter.insertNormalPage(
                    activity,
                    "113",
                    "11302"
            );
            RemarkReporter.insertPageWithFlag(
                    activity,
                    "113",
                    "112",
                    true,
                    true
            );
        } else {
            activity.onPaymentSuccess();
            RemarkReporter.insertNormalPage(
                    activity,
                    "112",
                    "98"
            );
        }
    }

    @Override
    public void onMessage(String msg) {
        activity.showMessage(msg);
    }

    @Override
    public void onRefresh() {
        activity.refresh();
    }

    @Override
    public void onPay(int type, int price, Bundle info) {
        // The info bundle is stored before dispatch for every type, even those that match no case.
        activity.payInfo = info;
        // Types 4, 22, 29 and 39 pick VISA, mobile card, QQ and WeChat; any other type does
        // nothing.
        switch (type) {
            case 4:
                activity.payByVISA(price);
                break;
            case 22:
                activity.payByMobileCard(price);
                break;
            case 29:
                activity.payByQQ(price);
                break;
            case 39:
                activity.payByWechat(price);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBalanceChanged() {
        activity.updateBalance();
    }
}
