/*
 * Shows a room's promotional banner: a small icon plus a WebView that slides in from the left.
 * loadBanner stores the room and family ids and submits a RoomBannerRequest. showBanner displays
 * the icon and loads bannerUrl, and when that page finishes loading, a type-1 banner expands
 * itself with a slide-and-bounce animation. The page calls back through the bannerAPIJava bridge
 * to read user and room data and to open ActionWebview pages. In-page navigation and the login
 * token are both limited to the host of bannerUrl; hide resets the expand flags, and release takes
 * the WebView down for good.
 */
package com.galmeto.meshow.room;

import com.tencent.tmgp.meshow.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.sns.request.RoomBannerRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * iconUrl, bannerUrl, extraUrl and bannerType are only cleared inside this class (in release) and
 * never filled from the request, so their values come through package access from other code in
 * this package.
 */
public class RoomBannerWebManager {
    Context context;
    private View rootView;

    private long roomId;
    private long familyId;

    WebView webView;
    private ImageView iconView;
    RelativeLayout webContainer;

    String iconUrl;
    String bannerUrl;
    String extraUrl;
    /**
     * Written by onPageStarted on the UI thread and read by isTokenAllowed from getUserInfo, which
     * runs on the WebView's JavaScript bridge thread; volatile makes the latest page URL visible
     * there.
     */
    volatile String pageUrl;
    int bannerType;
    int bannerStatus;

    StringCallback callback;

    private float expandWidth;
    private float bounceOffset;

    /**
     * canAutoExpand and isExpanded gate the automatic expand in onPageFinished, and urlLoaded
     * records whether showBanner really started loading bannerUrl; hide restores all three to
     * these starting values.
     */
    boolean canAutoExpand = true;
    boolean isExpanded = false;
    boolean urlLoaded = false;

    /**
     * Converts the slide distance (280dp) and bounce amplitude (9dp) to pixels once; at density 3
     * these are 840px and 27px. The root is shown at once, while the web parts stay hidden until
     * expandBanner.
     */
    public RoomBannerWebManager(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        rootView.setVisibility(View.VISIBLE);
        this.expandWidth = CommonUtils.dpToPx(context, 280.0F);
        this.bounceOffset = CommonUtils.dpToPx(context, 9.0F);
        initViews();
    }

    /**
     * Sizes the banner from the screen width: the WebView gets baseWidth minus 45dp and 60dp at a
     * 7:1 width-to-height ratio, and the icon is twice as wide as that height. For baseWidth 1080
     * at density 3: 1080-135-180 = 765px wide, 765/7 = 109px high, icon 218x109.
     */
    private void initViews() {
        webView = (WebView) rootView.findViewById(R.id.web);
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)webView.getLayoutParams();
        lp.width = AppStorage.baseWidth- CommonUtils.dpToPx(context,45.0F)-CommonUtils.dpToPx(context,60.0F);
        lp.height = (int) (lp.width / 7.0f);
        webView.setLayoutParams(lp);
        webContainer = (RelativeLayout) rootView.findViewById(R.id.web_rl);
        RelativeLayout.LayoutParams lp_rl=(RelativeLayout.LayoutParams)webContainer.getLayoutParams();
        lp_rl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp_rl.height = lp.height;
        webContainer.setLayoutParams(lp_rl);
        // JavaScript must be on for the bannerAPIJava bridge below to be reachable; wide viewport
        // with overview mode lets the page scale down to the short banner strip.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setDefaultFontSize(16);
        webView.setWebViewClient(new BannerWebViewClient());
        webView.setWebChromeClient(new BannerChromeClient());
        // Injected into the page as bannerAPIJava; its methods are called on the bridge thread,
        // not the UI thread.
        webView.addJavascriptInterface(new BannerInterface(), "bannerAPIJava");
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Appends the app's versionName after "KKTV Native/" to the default user agent; if the
            // package lookup fails, the default agent is kept.
            String userAgent = webView.getSettings().getUserAgentString() +
                    "KKTV Native/" + packageInfo.versionName;
            webView.getSettings().setUserAgentString(userAgent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        RelativeLayout.LayoutParams lp2=(RelativeLayout.LayoutParams)iconView.getLayoutParams();
        lp2.width = lp.height*2;
        lp2.height = lp.height;
        iconView.setLayoutParams(lp2);
        // Everything starts hidden: WebView and container are INVISIBLE, so they keep their layout
        // space, and the icon is GONE until showBanner.
        webView.setVisibility(View.INVISIBLE);
        webContainer.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.GONE);
        // Taps on the icon go to a BannerClickListener built with this manager.
        iconView.setOnClickListener(new BannerClickListener(this));
    }

    public void setCallback(StringCallback callback) {
        this.callback = callback;
    }

    private class BannerChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    private class BannerWebViewClient extends WebViewClient {
        /**
         * Always returns true, so no link leaves this WebView: URLs on bannerUrl's host are
         * reloaded in place, and any other host is dropped without opening anything.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!isBannerHost(url)) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded at the start of every page load so getUserInfo can decide by host whether
            // to include the token.
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Auto-expands only a type-1 banner whose URL showBanner loaded, and only once:
            // expandBanner sets isExpanded, so later page loads in this WebView do not replay the
            // animation until hide clears the flag.
            if (urlLoaded && bannerType == 1 && !isExpanded && canAutoExpand) {
                expandBanner();
            }
        }
    }

    private class BannerInterface {
        /**
         * Returns an empty string while the user must log in; otherwise a JSON object whose
         * numbers and booleans are sent as strings, and whose avatarUrl, nickName and phoneNumber
         * are left out when empty. A JSONException stops filling but still returns the fields
         * already added.
         */
        @JavascriptInterface
        public String getUserInfo() {
            if (UserSettings.getInstance().needsLogin()) {
                return "";
            } else {
                userInfo = new JSONObject();
                try {
                    if (com.galmeto.meshow.AppSettings.getInstance().getUserId() > 0) {
                        userInfo.put("userId", UserSettings.getInstance().getUserId());
                    }
                    // The token is added only when AppSettings.isTest is set, or when it is
                    // non-empty and the page loaded most recently is on bannerUrl's host; pages on
                    // other hosts get the profile without it.
                    if (AppSettings.isTest || (!TextUtils.isEmpty(com.galmeto.meshow.AppSettings.getInstance().getToken()) && isTokenAllowed()))
                        userInfo.put("token", com.galmeto.meshow.AppSettings.getInstance().getToken());
                    userInfo.put("sex", String.valueOf(com.galmeto.meshow.AppSettings.getInstance().getSex()));
                    if (!TextUtils.isEmpty(com.galmeto.meshow.AppSettings.getInstance().getAvatarUrl()))
                        userInfo.put("avatarUrl", com.galmeto.meshow.AppSettings.getInstance().getAvatarUrl());
                    userInfo.put("currentMoney", String.valueOf(com.galmeto.meshow.AppSettings.getInstance().getMoney()));
                    if (!TextUtils.isEmpty(com.galmeto.meshow.AppSettings.getInstance().getNickname()))
                        userInfo.put("nickName", com.galmeto.meshow.AppSettings.getInstance().getNickname());
                    if (!TextUtils.isEmpty(com.galmeto.meshow.AppSettings.getInstance().getPhoneNumber()))
                        userInfo.put("phoneNumber", com.galmeto.meshow.AppSettings.getInstance().getPhoneNumber());
                    userInfo.put("richLv", String.valueOf(com.galmeto.meshow.AppSettings.getInstance().getRichLevel()));
                    userInfo.put("vipType", String.valueOf(com.galmeto.meshow.AppSettings.getInstance().getVipType()));
                    userInfo.put("isActor", String.valueOf(com.galmeto.meshow.AppSettings.getInstance().isActor()));
                    userInfo.put("appId", String.valueOf(AppSettings.environment));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return userInfo.toString();
            }
        }

        /**
         * Reports the ids stored by the last loadBanner call; both are 0 before any load.
         */
        @JavascriptInterface
        public String getRoomInfo() {
            roomInfo = new JSONObject();
            try {
                roomInfo.put("roomId", roomId);
                roomInfo.put("familyId", familyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return roomInfo.toString();
        }

        /**
         * Calls without a URL are ignored; otherwise ActionWebview opens, using the
         * activity_notify string when the page gives no title.
         */
        @JavascriptInterface
        public void goToActivityWeb(String actTitle, String actUrl) {
            if (!TextUtils.isEmpty(actUrl)) {
                Intent intent = new Intent(context, ActionWebview.class);
                intent.putExtra("ActionWebview.url", actUrl);
                if (TextUtils.isEmpty(actTitle)) {
                    intent.putExtra("ActionWebview.title", context.getString(R.string.activity_notify));
                } else {
                    intent.putExtra("ActionWebview.title", actTitle);
                }
                context.startActivity(intent);
            }
        }
    }

    private JSONObject roomInfo;

    private JSONObject userInfo;

    /**
     * Decides from pageUrl, the URL of the most recent onPageStarted.
     */
    private boolean isTokenAllowed() {
        return isBannerHost(pageUrl);
    }

    /**
     * Compares hosts case-insensitively and ignores scheme, port and path. Returns false when
     * either URL is empty, when url has no host, and after release, which nulls bannerUrl.
     */
    private boolean isBannerHost(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(bannerUrl))
            return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(bannerUrl).getHost());
    }

    /**
     * Stores the ids first because getRoomInfo reads them later from the bridge, then runs
     * RoomBannerRequest on TaskManager with a BannerInfoCallback bound to this manager.
     */
    public void loadBanner(long roomId, long familyId) {
        this.roomId = roomId;
        this.familyId = familyId;
        TaskManager.getInstance().submit(new RoomBannerRequest(context, roomId, this.familyId, new BannerInfoCallback(this)));
    }

    /**
     * Shows the icon, loading iconUrl into it at 89x41dp when present, then loads bannerUrl if
     * there is one. urlLoaded records that load so onPageFinished may auto-expand; with no
     * bannerUrl, only the icon appears.
     */
    final void showBanner() {
        synchronized (webView) {
            this.iconView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(iconUrl))
                Glide.with(context).load(iconUrl).asBitmap().override(CommonUtils.dpToPx(context, 89.0F),CommonUtils.dpToPx(context, 41.0F)).into(iconView);
            if (TextUtils.isEmpty(bannerUrl)) {
                urlLoaded = false;
            } else {
                urlLoaded = true;
                if (this.webView != null && !TextUtils.isEmpty(bannerUrl))
                    this.webView.loadUrl(bannerUrl);
            }
        }
    }

    /**
     * Hides the web part without unloading it and resets the flags, so the next showBanner load
     * may auto-expand again; the icon's visibility is left unchanged.
     */
    public void hide() {
        if (this.webView != null)
            this.webView.setVisibility(View.INVISIBLE);
        if (this.webContainer != null)
            this.webContainer.setVisibility(View.INVISIBLE);
        urlLoaded = false;
        canAutoExpand = true;
        isExpanded = false;
    }

    /**
     * Shows the web part and slides the WebView in from expandWidth to the left over 300 ms, then
     * plays a 600 ms damped bounce through b, 0, -b/2, 0, b/3, 0, where b is bounceOffset (27, 0,
     * -13.5, 0, 9, 0 px at density 3). isExpanded is set first so onPageFinished cannot start a
     * second expansion.
     */
    final void expandBanner() {
        isExpanded = true;
        this.webView.setVisibility(View.VISIBLE);
        this.webContainer.setVisibility(View.VISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.webView, "translationX",
                -expandWidth, 0f);
        animator1.setDuration(300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.webView, "translationX",
                bounceOffset, 0f, -bounceOffset / 2, 0f, bounceOffset / 3, 0f);
        animator2.setDuration(600);
        AnimatorSet animatorSet = new AnimatorSet();
        // before() makes the bounce start only after the slide has ended.
        animatorSet.play(animator1).before(animator2);
        animatorSet.start();
        animatorSet.addListener(new BannerExpandEndListener(this));
    }

    /**
     * Slides the WebView back out by expandWidth over 300 ms and registers a
     * BannerCollapseEndListener built with this manager.
     */
    final void collapseBanner() {
        isExpanded = true;
        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(this.webView, "translationX",
                0f, -expandWidth);
        backAnimator.setDuration(300);
        backAnimator.start();
        backAnimator.addListener(new BannerCollapseEndListener(this));
    }

    /**
     * Clears the banner fields first, so isBannerHost returns false and onPageFinished can no
     * longer auto-expand, then detaches the WebView from its parent before destroying it and drops
     * the reference.
     */
    public void release() {
        iconUrl = null;
        bannerUrl = null;
        extraUrl = null;
        bannerType = 0;

        synchronized (webView) {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                // Passing true also deletes the disk cache files, not only the in-memory cache.
                webView.clearCache(true);
                webView.loadUrl("");
                webView.destroy();
                webView = null;
            }
        }
    }
}
