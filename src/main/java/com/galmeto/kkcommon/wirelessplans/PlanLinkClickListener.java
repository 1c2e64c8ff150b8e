/*
 * On click, always opens the title and URL fixed at construction in the activity. Unlike the
 * login-gated listeners, it checks no stored mobile number first.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.view.View;

class PlanLinkClickListener implements View.OnClickListener {

    final UniWirelessPlansActivity activity;
    final String title;
    final String url;

    PlanLinkClickListener(UniWirelessPlansActivity activity, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        activity.openPage(title, url);
    }
}
