/*
 * Buy or renew button of an item row, whose View tag holds the LuckIdInfo. For the viewer's own
 * list it opens a shop page or dialog chosen by the item's category. Web pages open in
 * ActionWebview with the shop title and request code 1. Categories other than 1, 3 and 5 are
 * ignored.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.struct.LuckIdInfo;

class ShopBuyClickListener implements View.OnClickListener {
    final PropsListActivity activity;

    ShopBuyClickListener(PropsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        LuckIdInfo prop = (LuckIdInfo) v.getTag();
        if (null != prop && activity.isSelf) {
            switch (prop.category) {
                case 1:
                    Intent intent = new Intent(activity, ActionWebview.class);
                    // The item's id is appended to the VIP shop URL as text, so id 42 gives the
                    // base URL followed by "42".
                    intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_BUY_VIP.getUrl()
                            + prop.id);
                    intent.putExtra("ActionWebview.title", activity
                            .getString(R.string.kk_kktv_shop_title));
                    activity.startActivityForResult(intent, 1);
                    break;
                case 3:
                    activity.showLuckIdDialog(prop);
                    break;
                case 5:
                    // Cars that cannot be renewed ignore the click.
                    if (prop.renewable) {
                        Intent carIntent = new Intent(activity, ActionWebview.class);
                        // Here carId, not id, is appended to the car shop URL.
                        carIntent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_BUY_CAR
                                .getUrl()
                                + prop.carId);
                        carIntent.putExtra("ActionWebview.title", activity
                                .getString(R.string.kk_kktv_shop_title));
                        activity.startActivityForResult(carIntent, 1);
                    }
                    break;
            }
        }
    }
}
