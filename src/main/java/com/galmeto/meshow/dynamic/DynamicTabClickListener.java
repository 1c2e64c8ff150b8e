/*
 * Handles taps on the top tabs. Tab 1 needs a signed-in user and sends anyone else to the login
 * screen instead of switching; any other tab switches the pager directly.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.widget.DynamicBarIndicator;

class DynamicTabClickListener implements DynamicBarIndicator.TabClickCallback {
    final DynamicPageView owner;

    DynamicTabClickListener(DynamicPageView view){
        this.owner = view;
    }

    @Override
    public void onTabClick(int index) {
        // For a signed-in user, the unread flag is cleared before the pager moves.
        if (index == 1){
            if (UserSettings.getInstance().needsLogin()) {
                Intent login = new Intent(owner.context, UserLogin.class);
                owner.context.startActivity(login);
                return;
            } else {
                owner.hideUnreadFlag();
            }
        }

        if (owner.viewPager != null) {
            owner.viewPager.setCurrentItem(index);
        }
    }
}
