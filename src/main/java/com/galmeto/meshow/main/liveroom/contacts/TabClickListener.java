/*
 * Click handler for a tab header: moves the Contacts screen's viewPager to the page index fixed at
 * construction.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final Contacts tabs;
    final int index;
    TabClickListener(Contacts tabs, int index) {
        this.tabs = tabs;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        tabs.viewPager.setCurrentItem(index);
    }
}
