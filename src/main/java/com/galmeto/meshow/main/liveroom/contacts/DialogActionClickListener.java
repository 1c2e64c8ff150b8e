/*
 * Shows the host page's progress bar, then starts a fresh login through HttpManager with the
 * credentials saved in AppSettings.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

class DialogActionClickListener implements View.OnClickListener {
    final ContactsListPage host;

    DialogActionClickListener(ContactsListPage host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.progressBar.show();
        // Login type -1 selects account login with the stored account. Any other type is a
        // platform login with the stored platform token, and type 20 also sends the stored
        // platform extra through the uid variant.
        if (AppSettings.getInstance().getLoginType() != -1) {
            int platform = AppSettings.getInstance().getLoginType();
            if (20 == platform) {
                HttpManager.getInstance().loginByPlatformWithUid(platform, AppSettings.getInstance().getPlatformToken(), AppSettings.getInstance().getPlatformExtra());
            } else {
                HttpManager.getInstance().loginByPlatform(platform, AppSettings.getInstance().getPlatformToken());
            }
        } else {
            HttpManager.getInstance().loginByAccount(AppSettings.getInstance().getAccount(), true);
        }
    }
}
