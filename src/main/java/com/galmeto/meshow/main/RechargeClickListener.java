/*
 * Recharge button of the pay dialog. When AppSettings says a login is needed the user is sent to
 * login; otherwise the PaymentMethods screen is started. Both use the dialog's context.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.fillmoney.PaymentMethods;

class RechargeClickListener implements View.OnClickListener {
    final PropsListActivity.LuckIdPayDialog dialog;

    RechargeClickListener(PropsListActivity.LuckIdPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (AppSettings.getInstance().needsLogin()) {
            CommonUtils.gotoLogin(dialog.context);
        } else {
            Intent payIntent = new Intent(dialog.context, PaymentMethods.class);
            dialog.context.startActivity(payIntent);
        }

    }
}
