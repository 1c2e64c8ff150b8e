/*
 * Retry handler used after a failed login: shows loading, then repeats the login with the stored
 * credentials.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

class ReloginClickListener implements View.OnClickListener {
    final RoomContactsPage page;
    ReloginClickListener(RoomContactsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.progressBar.showLoading();
        // A stored platform of -1 falls through to the safe-login call below; any other platform
        // logs in with its token, and type 20 also passes the platform extra.
        if(AppSettings.getInstance().getLoginPlatform() !=-  1){
            int type = AppSettings.getInstance().getLoginPlatform();
            if (20 == type) {
                HttpManager.getInstance().login(type, AppSettings.getInstance().getPlatformToken() ,AppSettings.getInstance().getPlatformExtra());
            }else {
                HttpManager.getInstance().login(type, AppSettings.getInstance().getPlatformToken());
            }
        }else {
            HttpManager.getInstance().login(AppSettings.getInstance().getSafeLogin(), true);
        }
    }
}
