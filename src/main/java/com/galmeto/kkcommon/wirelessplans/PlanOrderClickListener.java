/*
 * Opens a page on click using pairs fixed at construction. With no stored mobile number, null or
 * empty, it opens the login title and URL. With a number stored it opens the order title and URL.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.UserSettings;

class PlanOrderClickListener implements View.OnClickListener {

    final UniWirelessPlansActivity activity;
    final String loginTitle;
    final String loginUrl;
    final String title;
    final String url;

    PlanOrderClickListener(UniWirelessPlansActivity activity, String loginTitle, String loginUrl,
                           String title, String url) {
        this.activity = activity;
        this.loginTitle = loginTitle;
        this.loginUrl = loginUrl;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(UserSettings.getInstance().getUni3GNetMob())) {
            activity.openPage(loginTitle, loginUrl);
        } else {
            activity.openPage(title, url);
        }
    }
}
