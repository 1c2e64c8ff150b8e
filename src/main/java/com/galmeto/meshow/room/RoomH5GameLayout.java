/*
 * Room overlay that hosts an HTML5 game in a WebView. showGame inflates the game layout into this
 * view and loads the URL. Through the gameAPIJava bridge, the page can read the user and room,
 * query the version code, open payment or activity pages, update the balance and ask to close.
 * Navigation stays on the game URL's host. onHide hides the overlay and tells the Dismissable
 * listener; onDestroy stops loading and empties the handler, after which close requests are
 * ignored.
 */
package com.galmeto.meshow.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomH5GameLayout extends RelativeLayout implements AdapterLifecycle {
    private static final String TAG = RoomH5GameLayout.class.getSimpleName();

    private Context context;
    private Dismissable contentListener;
    private View gameView;
    private WebView gameWebView;
    /**
     * Boxed so it may be null; org.json's put with a null value removes the key, so getNativeInfo
     * then leaves roomId out.
     */
    private Long roomId;

    private String gameUrl;

    /**
     * Created on the thread that builds this view, normally the UI thread, so messages sent from
     * the bridge are handled there. It is nulled in onDestroy, which is how closePage knows to do
     * nothing.
     */
    private Handler handler = new H5GameHandler(this);

    public RoomH5GameLayout(Context context) {
        super(context);
        this.context = context;
    }

    public RoomH5GameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RoomH5GameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setShowContentListener(Dismissable listener) {
        this.contentListener = listener;
    }

    /**
     * An empty URL is ignored and leaves roomId unchanged; otherwise roomId is kept for
     * getNativeInfo before the game view is built.
     */
    public void showGame(String url, Long roomId) {
        if (!TextUtils.isEmpty(url)) {
            this.roomId = roomId;
            loadGame(url);
        }
    }

    /**
     * Each call inflates a kk_room_h5_game_layout and adds it as a child. gameUrl is set before
     * initWebView because the WebView loads it at once and shouldOverrideUrlLoading compares hosts
     * against it.
     */
    private void loadGame(String url) {
        gameView = LayoutInflater.from(context).inflate(R.layout.kk_room_h5_game_layout, null);
        addView(gameView);
        gameUrl = url;
        initWebView();
    }

    private JSONObject nativeInfo;

    /**
     * JavaScript must be on for gameAPIJava to be reachable; clients and bridge are attached
     * before loadUrl so the first page already has them.
     */
    private void initWebView() {
        gameWebView = (WebView) gameView.findViewById(R.id.game_web_view);
        gameWebView.getSettings().setJavaScriptEnabled(true);
        gameWebView.getSettings().setUseWideViewPort(true);
        gameWebView.getSettings().setLoadWithOverviewMode(true);
        gameWebView.getSettings().setBuiltInZoomControls(false);
        gameWebView.getSettings().setSupportZoom(true);
        gameWebView.setWebViewClient(new GameWebViewClient());
        gameWebView.setWebChromeClient(new GameChromeClient());
        gameWebView.addJavascriptInterface(new GameInterface(), "gameAPIJava");
        gameWebView.loadUrl(gameUrl);
    }

    /**
     * Does nothing when no listener was set.
     */
    final void dismissContent() {
        if (contentListener != null) {
            contentListener.dismiss();
        }
    }

    @Override
    public void onShow() {
    }

    /**
     * Acts only when a game was loaded and this view is on screen; after setVisibility(GONE),
     * isShown is false, so repeated hides dismiss only once.
     */
    @Override
    public void onHide() {
        if (gameView != null && isShown()) {
            setVisibility(GONE);
            dismissContent();
        }
    }

    /**
     * Stops the page and drops the WebView reference. Clearing gameUrl makes
     * shouldOverrideUrlLoading refuse every later navigation, and pending handler messages are
     * removed before the handler is nulled.
     */
    @Override
    public void onDestroy() {
        if (gameWebView != null) {
            gameWebView.stopLoading();
            gameWebView = null;
        }
        gameUrl = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private class GameWebViewClient extends WebViewClient {
        /**
         * Always returns true: URLs on gameUrl's host, compared case-insensitively, are loaded in
         * place; anything else is dropped, as is everything after onDestroy clears gameUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            if (gameUrl != null && host != null && host.equalsIgnoreCase(Uri.parse(gameUrl).getHost())) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private class GameChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    private class GameInterface {
        /**
         * Empty string while login is required; otherwise user fields read straight from
         * UserSettings plus roomId. A JSONException stops filling but still returns the fields
         * already added.
         */
        @JavascriptInterface
        public String getNativeInfo() {
            if (UserSettings.getInstance().needsLogin()) {
                return "";
            } else {
                nativeInfo = new JSONObject();
                try {
                    nativeInfo.put("userId", UserSettings.getInstance().getUserId());
                    nativeInfo.put("token", UserSettings.getInstance().getToken());
                    nativeInfo.put("currentMoney", UserSettings.getInstance().getProfileLong());
                    nativeInfo.put("nickName", UserSettings.getInstance().getNickName());
                    nativeInfo.put("phoneNumber", UserSettings.getInstance().getPhoneNumber());
                    nativeInfo.put("isActor", UserSettings.getInstance().isActor());
                    nativeInfo.put("roomId", roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return nativeInfo.toString();
            }
        }

        @JavascriptInterface
        public int getVersionCode() {
            return CommonUtils.getVersionCode(context);
        }

        /**
         * Bridge calls run off the UI thread, so the close request is queued as message 1 on
         * H5GameHandler.
         */
        @JavascriptInterface
        public void closePage() {
            if (handler != null)
                handler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void startPaymentPage() {
            CommonUtils.gotoPayment(context, -1L);
        }

        @JavascriptInterface
        public void startActivityPage(String title, String url) {
            LogUtils2.info(TAG, "startActivityPage title==" + title + ",url==" + url);
            // Requires only a URL; the title is passed on even when empty.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, ActionWebview.class);
                intent.putExtra("ActionWebview.title", title);
                intent.putExtra("ActionWebview.url", url);
                context.startActivity(intent);
            }
        }

        /**
         * Only currentMoney is handled, and other names are ignored. "1500" sets the balance to
         * 1500 and posts AppMessage 10091. "15.5", an empty string or null makes Long.valueOf
         * throw inside the try, so only a log line is written and nothing is posted.
         */
        @JavascriptInterface
        public void setProperty(String propName, String value) {
            if ("currentMoney".equals(propName)) {
                try {
                    AppSettings.getInstance().setMoney(Long.valueOf(value));
                    MessageCenter.getInstance().postMessage(new AppMessage(10091, 0, 0, null, null, null));
                } catch (Exception e) {
                    LogUtils2.info(TAG, "js return value error:" + value);
                }
            }
        }
    }


}
