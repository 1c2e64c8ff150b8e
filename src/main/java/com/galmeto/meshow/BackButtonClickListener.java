/*
 * Sends a view click to ActionWebview.onBackPressed, so the button gets the same handling as the
 * back key.
 */
package com.galmeto.meshow;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final ActionWebview webview;

    BackButtonClickListener(ActionWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(View v) {
        webview.onBackPressed();
    }
}
