/*
 * Tells the page that the game connection failed by calling gameAPIJS.connectFailed in the owner's
 * WebView.
 */
package com.galmeto.meshow;

class GameConnectFailedRunnable implements Runnable{
    final ActionWebview.GameInterface gameInterface;

    GameConnectFailedRunnable(ActionWebview.GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    @Override
    public void run() {
        // Skipped when webView is null, so nothing runs against a missing view.
        if(gameInterface.owner.webView != null) {
            gameInterface.owner.webView
                    .loadUrl("javascript:gameAPIJS.connectFailed()");
        }
    }
}
