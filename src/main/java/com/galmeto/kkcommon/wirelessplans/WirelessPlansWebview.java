/*
 * Shows one plan page in a WebView under a title bar, both taken from the "title" and "url" extras
 * set by UniWirelessPlansActivity.openPage. Message 17558 goes to WebviewMessageHandler before
 * loading, and 17557 goes when a page finishes. showWebView and hideWebView are the
 * package-visible visibility switches.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A data plan page (buy, order, rules) in a web view, with a title bar that closes it. The page
 * is hidden while it loads or while the plan is refreshed (WebviewMessageHandler).
 */
public class WirelessPlansWebview extends Activity {

    final WebviewMessageHandler handler = new WebviewMessageHandler(this);
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setOnClickListener(new CloseWebviewClickListener(this));
        root.addView(title);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                handler.sendEmptyMessage(17557);
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // Sent before loadUrl, so it is queued ahead of the finish message from onPageFinished.
        handler.sendEmptyMessage(17558);
        String url = getIntent().getStringExtra("url");
        // Without a url nothing loads, so onPageFinished never sends 17557.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    void hideWebView() {
        // INVISIBLE rather than GONE keeps the web view's space in the layout, so the screen
        // doesn't jump when it reappears.
        webView.setVisibility(View.INVISIBLE);
    }
}
