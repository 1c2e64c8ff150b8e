/*
 * Handles the feed's retry button. It either opens the login screen or restarts loading through
 * the listener.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.UserLogin;

class DynamicRetryClickListener implements View.OnClickListener {
    final DynamicFragment fragment;
    DynamicRetryClickListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // When isLoggedIn returns true, the login screen opens and nothing reloads. Otherwise the
        // list is hidden, the loading indicator is shown, and the listener, if set, is asked to
        // refresh.
        if (AppSettings.getInstance().isLoggedIn()) {
            Intent intent = new Intent(fragment.context, UserLogin.class);
            fragment.context.startActivity(intent);
        } else {
            fragment.listView.setVisibility(View.GONE);
            //show loading progress
            fragment.loadingBar.showLoading();
            if (fragment.listener != null) {
                fragment.listener.refresh();
            }
        }
    }
}
