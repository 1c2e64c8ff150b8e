/*
 * Attached to the bar's share button. A tap logs a remark with fixed codes, then calls the
 * listener's onShare, so the listener must be set.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class OutClickListener implements View.OnClickListener {

    final TopIconsBar owner;

    OutClickListener(TopIconsBar topIconsBar) {
        this.owner = topIconsBar;
    }

    @Override
    public void onClick(View v) {
        RemarkReporter.insertNormalPage(owner.context, "2", "218");
        owner.listener.onShare();
    }
}
