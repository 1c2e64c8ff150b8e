/*
 * Connects the pay view's actions to PaymentMethods: back navigation, URL opening, the noble
 * entry, choosing a pay mode and refreshing the balance. Back handling depends on whether the
 * presenter reports a charge activity; when it does, the screen stays open.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Bundle;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.fillmoney.newpay.callback.PayActions;

class PaymentMethodsPayCallback implements PayActions {

    final PaymentMethods activity;
    PaymentMethodsPayCallback(PaymentMethods activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        // When a charge activity exists, this branch only reports two page events and does not
        // finish the activity.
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
            // finish() only schedules the close, so the report below still has a usable context.
            activity.finish();
            RemarkReporter.insertNormalPage(
                    activity,
                    "112",
                    "98"
            );
        }
    }

    @Override
    public void openUrl(String msg) {
        activity.openUrl(msg);
    }

    @Override
    public void onNobleClick() {
        activity.payMethodsPresenter.openNobel();
    }

    @Override
    public void pay(int type, int price, Bundle info) {
        // Saved before dispatch, so the extras are on the activity by the time the chosen pay
        // method runs.
        activity.payResultExtras = info;
        // Types 4, 22, 29 and 39 pick mobile card, WeChat, QQ and QQ wallet, the pay modes that
        // onActivityResult remembers for each screen; any other type does nothing.
        switch (type) {
            case 4:
                activity.payByMobileCard(price);
                break;
            case 22:
                activity.payByWechat(price);
                break;
            case 29:
                activity.payByQQ(price);
                break;
            case 39:
                activity.payByQQ(price);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestPayConfig() {
        // A config request from the pay view is answered by refreshing the balance.
        activity.updateBalance();
    }
}
