/*
 * Tells the page's gameAPIJS object that a connection failed by loading a javascript: URL into the
 * owning activity's web view.
 */
package com.galmeto.game.main;

class ConnectFailedRunnable implements Runnable
{
    final ActionWebview.GameApiBridge owner;

    ConnectFailedRunnable(final ActionWebview.GameApiBridge owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.owner.webView.loadUrl("javascript:gameAPIJS.connectFailed()");
    }
}
