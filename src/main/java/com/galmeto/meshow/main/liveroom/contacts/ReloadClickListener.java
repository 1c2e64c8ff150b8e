/*
 * Retry handler for a failed first room-list load: shows the page's loading animation and requests
 * page 1 again.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final RoomContactsPage page;
    ReloadClickListener(RoomContactsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.progressBar.showLoading();
        page.adapter.loadPage(1);
    }
}
