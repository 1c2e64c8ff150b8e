/*
 * Sends a view click to ActionWebview.goFinish.
 */
package com.galmeto.meshow;

import android.view.View;

class GoFinishClickListener implements View.OnClickListener{
    final ActionWebview webview;

    GoFinishClickListener(ActionWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(View v) {
        webview.goFinish();
    }
}
