/*
 * Handles the title bar's right button: if a more listener is set, it runs the more action and
 * records a page event with fixed codes.
 */
package com.galmeto.meshow.im;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class MoreClickListener implements View.OnClickListener {
    ImDetailView panel;

    MoreClickListener(ImDetailView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.moreListener != null) {
            panel.moreListener.onMore();
            RemarkReporter.insertNormalPage(panel.context, "190", "19002");
        }
    }
}
