/*
 * On click, finishes the plan web view screen and replaces the default exit animation with a pair
 * that keeps the screen behind still.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.view.View;

import com.galmeto.kkcommon.R;

class CloseWebviewClickListener implements View.OnClickListener {

    final WirelessPlansWebview webview;

    CloseWebviewClickListener(WirelessPlansWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(View v) {
        webview.finish();
        // Called right after finish so the given animations apply to this exit transition.
        webview.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
    }
}
