/*
 * Maps message codes to the web view's visibility: 17557 shows it, while 17558 and 17559 both hide
 * it. Any other code is ignored. The handler is bound to the looper of the thread that creates it,
 * so the calls run on that thread.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.os.Handler;
import android.os.Message;

class WebviewMessageHandler extends Handler {

    final WirelessPlansWebview webview;

    WebviewMessageHandler(WirelessPlansWebview webview) {
        this.webview = webview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17557:
                webview.showWebView();
                break;
            case 17558:
                webview.hideWebView();
                break;
            case 17559:
                // 刷新页面前，隐藏webview
                webview.hideWebView();
                break;
        }
    }
}
