/*
 * When the money input loses focus, shows a minimum-amount toast if the entered amount, with
 * commas removed, is below 1000.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.CommonUtils;

class MoneyFocusListener implements View.OnFocusChangeListener {

    final RedPacketActivity activity;

    MoneyFocusListener(RedPacketActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reads focus from the input itself, not from the hasFocus argument.
        if (!activity.moneyInput.hasFocus()) {
            String money = activity.moneyInput.getText().toString();
            if (!TextUtils.isEmpty(money)) {
                // For example, "1,500" becomes 1500 and passes, while "800" triggers the toast;
                // text that is not a whole number throws here, since nothing catches it.
                int moneyInt = Integer.valueOf(money.contains(",") ? money.replace(",","") : money);
                if(moneyInt < 1000) {
                    CommonUtils.showShortToast(activity, activity.getResources().getString(R.string.kk_redpacket_min_money, CommonUtils.formatNumber(RedPacketActivity.minAmount)));
                }
            }
        }
    }
}
