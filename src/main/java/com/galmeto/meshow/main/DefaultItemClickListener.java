/*
 * Click handler for the item rows of NameCardPropsAdapter, where each row's View tag holds its
 * LuckIdInfo. A click sends a request only when the adapter shows the logged-in user's own items.
 * It then shows the adapter's progress dialog with a message, builds a task through HttpManager
 * and queues it on the adapter's snsManager.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.struct.LuckIdInfo;

class DefaultItemClickListener implements View.OnClickListener {
    final NameCardPropsAdapter adapter;

    DefaultItemClickListener(NameCardPropsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.userId == AppSettings.getInstance().getUserId()) {
            LuckIdInfo prop = (LuckIdInfo) v.getTag();
            // Items with ownerId 0 are ignored.
            if (prop.ownerId == 0) {
                return;
            }
            // A useState of 2 takes priority over category. carId is checked before luckId, so an
            // item with carId 5 and luckId 8 sends only the car request. With carId 0 and luckId 8
            // it sends the settings request built from the whole item.
            if (prop.useState == 2) {
                if (prop.carId > 0) {
                    adapter.progressDialog.setMessage(adapter.context.getString(R.string.kk_name_card_set_default_car));
                    adapter.progressDialog.show();
                    PageResult carTask = HttpManager.getInstance().createRoomKickRequest(prop.carId);
                    if (carTask != null) {
                        adapter.snsManager.addTask(carTask);
                    }
                } else if (prop.luckId > 0) {
                    adapter.progressDialog.setMessage(adapter.context.getString(R.string.kk_name_card_set_default_luck_id));
                    adapter.progressDialog.show();
                    PageResult luckIdTask = HttpManager.getInstance().createRoomSettingsRequest(prop);
                    if (luckIdTask != null) {
                        adapter.snsManager.addTask(luckIdTask);
                    }
                }
            } else if (prop.category == 2) {
                adapter.progressDialog.setMessage(adapter.context.getString(com.tencent.tmgp.meshow.R.string.kk_stealth_switch));
                adapter.progressDialog.show();
                PageResult statusTask = HttpManager.getInstance().createStatusRequest();
                if (statusTask != null) {
                    adapter.snsManager.addTask(statusTask);
                }
            }
        }
    }
}
