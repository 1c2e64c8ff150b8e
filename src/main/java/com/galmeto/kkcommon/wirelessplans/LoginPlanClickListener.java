/*
 * Opens one of two pages on click, using the title and URL pairs fixed at construction. While
 * UserSettings holds no stored mobile number, null or empty, it opens the login page. Once a
 * number is stored it opens the target page instead.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.UserSettings;

class LoginPlanClickListener implements View.OnClickListener {

    final UniWirelessPlansActivity activity;
    final String loginTitle;
    final String loginUrl;
    final String title;
    final String url;

    LoginPlanClickListener(UniWirelessPlansActivity activity, String loginTitle, String loginUrl,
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
