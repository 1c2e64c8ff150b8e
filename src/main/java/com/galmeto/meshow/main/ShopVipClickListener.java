/*
 * Opens the VIP shop page in ActionWebview with the shop title. Unlike ShopBuyClickListener it
 * calls startActivity, so no result comes back to the activity, and it uses nothing from the
 * clicked view.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.meshow.ActionWebview;

class ShopVipClickListener implements View.OnClickListener {
    final PropsListActivity activity;

    ShopVipClickListener(PropsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActionWebview.class);
        intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_VIP_URL.getUrl());
        intent.putExtra("ActionWebview.title", activity.getString(R.string.kk_kktv_shop_title));
        activity.startActivity(intent);
    }
}
