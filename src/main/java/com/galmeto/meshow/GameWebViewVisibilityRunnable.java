/*
 * Hides or shows the owner's WebView on the page's request, optionally replacing the loading text
 * while it is hidden.
 */
package com.galmeto.meshow;

import android.text.TextUtils;

class GameWebViewVisibilityRunnable implements Runnable {
    final ActionWebview.GameInterface gameInterface;
    final int visibility;
    final String message;

    GameWebViewVisibilityRunnable(ActionWebview.GameInterface gameInterface, int visibility, String message) {
        this.gameInterface = gameInterface;
        this.visibility = visibility;
        this.message = message;
    }
    @Override
    public void run() {
        if(gameInterface.owner.webView != null){
            // Only 1 hides the view; every other value shows it. An empty message keeps the
            // current loading text.
            if (1 == visibility) { // 隐藏
                gameInterface.owner.hideWebView();
                if (!TextUtils.isEmpty(message))
                    gameInterface.owner.mLoadingText.setText(message);
            } else {
                gameInterface.owner.showWebView();
            }
        }
    }
}
