/*
 * Opens the VIP shop web page from the panel's promotion button. It builds a web view intent from
 * the controller's context and adds the shop URL tagged with the room id, a title and the room id.
 * It then starts the intent for a result and sends a page report. Nothing happens when no intent
 * is built.
 */
package com.galmeto.meshow.room.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class VipShopClickListener implements View.OnClickListener {
    final EmoTabController tabController;

    VipShopClickListener(EmoTabController tabController) {
        this.tabController = tabController;
    }

    @Override
    public void onClick(View arg0) {
        // The controller's context must be an Activity, since it is cast here and used to start
        // the page.
        Intent intent = CommonUtils.buildWebviewIntent((Activity) tabController.context);
        if (intent != null) {
            // For example, roomId 42 appends "?fromRoom=42" to the shop URL.
            intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_VIP_URL.getUrl() + "?fromRoom="
                    + tabController.roomId);
            intent.putExtra("ActionWebview.title", tabController.context.getString(R.string.kk_kktv_shop_title));
            intent.putExtra("roomId", tabController.roomId);
            ((Activity) tabController.context).startActivityForResult(intent, 1);
            RemarkReporter.insertNormalPage(tabController.context, "9", "903");
        }
    }

}
