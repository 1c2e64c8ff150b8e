/*
 * Hosts a help page in a WebView, shown as one tab of ServiceCenter, and handles links in native
 * code. Room links open a room through CommonUtils. The chat scheme launches an external app, but
 * only when that app's package is installed with versionCode 82 or higher. Links containing "tel:"
 * go to an ACTION_VIEW intent, and every other link is loaded in the view. ProgressWebChromeClient
 * keeps the page hidden behind a progress bar and info text until progress reaches 74. After the
 * external chat app is launched, needGoBack makes the next onResume step the page back once.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

public class ServerServiceCenter extends FromWhereActivity {
    /**
     * The room prefix itself begins with homeUrl, which is why parseRoomId must test the room
     * prefix first. Both lengths are computed once here.
     */
    private final String roomUrlPrefix = "http://www.streamhall.example/m/?roomid=";
    private final int roomUrlPrefixLength = roomUrlPrefix.length();
    private final String homeUrl = "http://www.streamhall.example/";
    private final int homeUrlLength = homeUrl.length();
    private static final String TAG = ServerServiceCenter.class.getSimpleName();
    private static WebView webView;
    private ProgressBar progressBar;
    private TextView errorInfo;
    /**
     * Last progress value reported; onResume uses it to decide whether to show again the
     * indicators that onPause hid.
     */
    private int loadProgress = 0;
    private boolean needGoBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_service_webview);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        progressBar = (ProgressBar) findViewById(com.galmeto.bangim.R.id.progress_center);
        errorInfo = (TextView) findViewById(com.galmeto.bangim.R.id.error_info);
        webView = (WebView) findViewById(com.galmeto.bangim.R.id.webview);
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setClickable(true);
        webView = (WebView) findViewById(com.galmeto.bangim.R.id.webview);
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setUseWideViewPort(true); // keep content fit
                                                        // screen
        webView.getSettings().setLoadWithOverviewMode(true); // keep content
                                                             // fit screen
        webView.getSettings().setBuiltInZoomControls(false); // NOT show zoom
        webView.getSettings().setSupportZoom(true); // support zoom
        webView.setWebViewClient(new ServiceWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.loadUrl("http://www.streamhall.example/m/help/serviceAndroid.html");
    }

    @Override
    protected void onPause() {
        super.onPause();
        progressBar.setVisibility(View.GONE);
        errorInfo.setVisibility(View.GONE);
        // Message type 2000 is posted only when pausing without finishing; ServiceCenter does the
        // same.
        if (!this.isFinishing()) {
            AppMessage message = new AppMessage(2000, 0, 0, null, null, null);
            MessageCenter.getInstance().postMessage(message);
        }
    }

    @Override
    protected void onResume() {
        // Consumes the flag set after launching the chat app, so the page steps back exactly once
        // per launch.
        if (needGoBack) {
            webView.goBack();
            needGoBack = false;
        }
        if (loadProgress < 74) {
            progressBar.setVisibility(View.VISIBLE);
            errorInfo.setVisibility(View.VISIBLE);
        }
        super.onResume();
        RemarkReporter.insertNormalPage(ServerServiceCenter.this, "171", "99");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RemarkReporter.insertNormalPage(ServerServiceCenter.this, "171", "97");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only when a positive room id was found and the room was entered; otherwise the
     * caller handles the URL.
     */
    private boolean tryOpenRoom(String url) {
        long roomId = parseRoomId(url);
        if (roomId > 0) {
            CommonUtils.enterRoomWithNetCheck(this, roomId, 1, 1, null);
            return true;
        }
        return false;
    }

    /**
     * Examples: the room prefix followed by "12345" gives 12345, and homeUrl followed by "12345"
     * also gives 12345. homeUrl followed by a path like "m/help/x.html" throws
     * NumberFormatException and yields 0, as does any other URL. A negative number parses, but
     * tryOpenRoom's check for a value above 0 rejects it.
     */
    private long parseRoomId(final String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils2.error(TAG, "url error ==>" + url);
            finish();
        }
        long roomId = 0;
        try {
            if (url.startsWith(roomUrlPrefix)) {
                roomId = Long.valueOf(url.substring(url.indexOf(roomUrlPrefix) + roomUrlPrefixLength,
                        url.length()));
            } else if (url.startsWith(homeUrl)) {
                roomId = Long.valueOf(url.substring(url.indexOf(homeUrl) + homeUrlLength,
                        url.length()));
            } 
        } catch (NumberFormatException e) {
            LogUtils2.info(TAG, "not room url");
        }
        LogUtils2.info(TAG, "roomId=" + roomId);
        return roomId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            this.getParent().finish();
            this.getParent().overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here,
                    com.galmeto.bangim.R.anim.kk_out_to_right);
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;

    }

    private class ServiceWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!tryOpenRoom(url)) {
                // 判断是否安装qq
                if (url.startsWith("mqqwpa://im/chat")) {
                    PackageInfo pinfo = null;
                    try {
                        // If the package lookup throws, pinfo stays null and the chat link is
                        // silently ignored.
                        pinfo = getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (pinfo != null && pinfo.versionCode >= 82) {
                        LogUtils2.debug(TAG, "is installed");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        // Marks that the next onResume should go back one page.
                        needGoBack = true;
                    } else {
                        LogUtils2.debug(TAG, "not installed");
                    }
                } else if (url.indexOf("tel:") >= 0) {
                    url = url.replaceAll("//", "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Also checked here because pages started through loadUrl, including the initial page,
            // do not pass through shouldOverrideUrlLoading.
            if (!tryOpenRoom(url)) {
                super.onPageStarted(view, url, favicon);
            }
        }
    }

    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: at 50 the WebView is made invisible and the progress bar and info text are
            // shown; at 80 the reverse happens. The isShown checks skip setVisibility calls that
            // would change nothing.
            loadProgress = newProgress;
            if (newProgress >= 74) {
                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }
                if (errorInfo.isShown()) {
                    errorInfo.setVisibility(View.GONE);
                }
                if (!webView.isShown()) {
                    webView.setVisibility(View.VISIBLE);
                }
            } else {
                if (webView.isShown()) {
                    webView.setVisibility(View.INVISIBLE);
                }
                if (!progressBar.isShown()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (!errorInfo.isShown()) {
                    errorInfo.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
