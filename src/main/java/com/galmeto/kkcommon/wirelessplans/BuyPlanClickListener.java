/*
 * Handles a click on the buy-plan control. When UserSettings holds no stored mobile number, null
 * or empty, it simply opens the given page in the activity. Otherwise it checks the link first. It
 * shows a toast when CommonUtils reports no network or when the shared plan manager says the link
 * is not cellular. On a cellular link it posts message 17559 to the activity's handler and then
 * asks the plan manager to refresh.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;

class BuyPlanClickListener implements View.OnClickListener {

    final UniWirelessPlansActivity activity;
    final String title;
    final String url;

    BuyPlanClickListener(UniWirelessPlansActivity activity, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(UserSettings.getInstance().getUni3GNetMob())) {
            activity.openPage(title, url);
        } else {
            // A network type of 0 counts as offline, and this is tested before the cellular check,
            // so an offline device never reaches the refresh.
            if (CommonUtils.getNetworkType(activity) == 0) {
                CommonUtils.showShortToastRes(activity, R.string.kk_error_no_network);
            } else if (WirelessPlanManager.getInstance(activity).isCellularNetwork()) {
                activity.handler.sendEmptyMessage(17559);
                WirelessPlanManager.getInstance(activity).refreshPlan();
            } else {
                CommonUtils.showShortToastRes(activity, R.string.uni3gnet_network_buy_tip);
            }
        }
    }
}
