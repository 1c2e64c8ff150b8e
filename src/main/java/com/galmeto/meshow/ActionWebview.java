/*
 * Shows a web page passed in through intent extras inside a screen with a title bar, back and
 * close buttons and an optional share button. Page scripts can call native code through two bridge
 * objects, registered as "Application" and "gameAPIJava". A URL that matches a room or family
 * address is opened as a native screen instead of a page. This check runs on the starting URL, on
 * every page start and on every link the page follows. msUrl tracks the current page, and a host
 * check on it decides whether the login token and user details are exposed to scripts. msTempUrl
 * keeps the starting URL for back handling and for finish. Work triggered by scripts or by
 * progress callbacks is posted to mHandler, so views are changed only on the main thread.
 */
package com.galmeto.meshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback field that onBackPressed casts is inherited from FromWhereActivity, not declared
 * here.
 */
public class ActionWebview extends FromWhereActivity {

    static final String TAG = ActionWebview.class.getSimpleName();
    /**
     * Global script names of the two bridges, so page code calls e.g. Application.getUserInfo() or
     * gameAPIJava.sendMessage(text).
     */
    private static final String JAVA_SCRIPT_FLAG = "Application";
    private static final String GAME_SCRIPT_FLAG = "gameAPIJava";
    private static final String BACK_CONRIRM_STRING = "kk://back.bubble.true";
    private static final String ROOM_MODE = "mode";
    /**
     * Room prefixes tested by checkUrl with startsWith. The two site roots match every page on
     * those sites, so whether a room opens depends only on a roomid query parameter.
     */
    private static final String WEB_URL_ROOM_1 = "http://www.site-a.example/";
    private static final String WEB_URL_ROOM_5 = "http://www.site-b.example/";
    private static final String M_URL_ROOM_1 = "http://www.site-a.example/m/?roomid=";
    private static final String M_URL_ROOM_5 = "http://www.site-b.example/m/?roomid=";
    /**
     * A family link is one of these prefixes followed directly by the numeric family id.
     */
    private static final String WEB_URL_FAMILY_1 = "http://www.site-a.example/m/?family=";
    private static final String WEB_URL_FAMILY_2 = "http://www.site-c.example/m/?family=";
    private static final int M_URL_ROOM_1_LENGTH = M_URL_ROOM_1.length();
    private static final int WEB_URL_ROOM_1_LENGTH = WEB_URL_ROOM_1.length();
    /**
     * Start index of the id inside a family URL; for example the prefix followed by "42" yields
     * the substring "42".
     */
    private static final int WEB_URL_FAMILY_1_LENGTH = WEB_URL_FAMILY_1.length();
    private static final int WEB_URL_FAMILY_2_LENGTH = WEB_URL_FAMILY_2.length();
    /**
     * Intent extra keys read by this screen; callers set them, and KEY_ROOM_ID and KEY_ROOM_SOURCE
     * are also reused for the room screen's intent.
     */
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_ROOM_SOURCE = "roomSource";
    public static final String WEB_TITLE = "ActionWebview.title";
    public static final String WEB_URL = "ActionWebview.url";
    public static final String WEB_SHARE_TITLE = "com.galmeto.meshow.ActionWebview.shareTitle";
    public static final String WEB_SHARE_CONTNET = "com.galmeto.meshow.ActionWebview.shareContent";
    public static final String WEB_SHARE_IMAGE = "com.galmeto.meshow.ActionWebview.shareImageUrl";
    public static final String WEB_SHARE_URL = "com.galmeto.meshow.ActionWebview.shareUrl";
    /**
     * A page start at exactly this URL first tries the native payment flow; see onPageStarted.
     */
    private static final String WEB_URL_PAY = "http://www.site-a.example/Pay/Index";
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes, the application cache limit set in onCreate.
     */
    public static final Long WEB_GAME_CACH_MAX_SIZE = 8 * 1024 * 1024L;//游戏缓存大小
    /**
     * Loaded instead of the WEB_URL extra when the title extra equals the lucky-draw string.
     */
    private static final String GAME_URL = "http://www.site-a.example/Share/mobile/game/turntable/turntableImages_Final.html";//转盘游戏网址
    public static final String SUNSHINE_AWARDS = "http://www.site-a.example/m/sunshineAward/index.php";
    // the app's own sites, whose pages this screen opens (ServerUrl's web and shop pages, the addresses above, the task screen's recommendations)
    private static final String[] KK_HOSTS = {"stream-one.example", "site-a.example", "site-b.example", "site-c.example", "acme.example"};

    WebView webView;
    /**
     * Flat map of user fields, rebuilt by resetUserInfo and serialized by getJsonUserinfo for
     * getUserInfo.
     */
    HashMap<String, String> userinfo = new HashMap<String, String>();
    String title;
    TextView mLoadingText;
    ProgressBar mHTopProgressBar;
    PopupManager mSharePoper;
    /**
     * Taken from intent extras in initViews; shareTitle falls back to the page title when its
     * extra is empty.
     */
    String shareTitle, shareContent, shareImagUrl, shareUrl;
    /**
     * Room id from the intent, default 0; a positive value makes finish post a message, and
     * setProperty("gameMoney") logs when it is not positive.
     */
    private long mRoomId;
    private int roomSource;
    private ProgressBar mCenterProgressBar;
    private LoadingDialog mProgress;
    private TextView shareText;
    private TextView titleTextView;
    /**
     * Set by onTicketPurchased and passed to a room opened later as the "roomConnect" extra.
     */
    private boolean isBuyTicketState = false;
    /**
     * URL of the current page, updated on every page start and followed link;
     * isKKUrlOrInternalChannel tests this value, not the starting URL.
     */
    private String msUrl;
    /**
     * Starting URL, fixed after onCreate; onBackPressed compares the current page against it, and
     * finish compares it against the shop page.
     */
    private String msTempUrl;
    /**
     * Set when a script starts an activity; the next onResume rebuilds the user info, refreshes
     * the page and clears it.
     */
    private boolean mbFlag;
    /**
     * Held only while a progress update is being posted.
     */
    private Object lock = new Object();
    /**
     * Result code sent with the close message in finish: 0 until a ticket purchase, a back press
     * that leaves, or goFinish sets RESULT_OK.
     */
    private int mRc = 0;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. Bridge methods run on a WebView thread and post view work through it.
     */
    private Handler mHandler = new Handler();

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "InlinedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_meshow_room_webviewer);
        // The lucky-draw title selects the fixed game URL, whatever the WEB_URL extra says.
        if (this.getString(R.string.kk_room_more_game_lucky_draw).equals(getIntent().getStringExtra(WEB_TITLE))) {
            msUrl = GAME_URL;
        } else {
            msUrl = getIntent().getStringExtra(WEB_URL);
        }
        LogUtils2.info(TAG, "url=" + msUrl);
        roomSource = getIntent().getIntExtra(KEY_ROOM_SOURCE, 1);
        // With no URL only a retry dialog is shown; the views are never set up and webView stays
        // null, which onDestroy and onBackPressed check for.
        if (TextUtils.isEmpty(msUrl)) {
            CommonUtils.showRetryDialogRes(this, R.string.send_request_failed);
        } else {
            mRoomId = getIntent().getLongExtra(KEY_ROOM_ID, 0);
            msTempUrl = msUrl;
            // A starting room or family link opens its native screen and finishes this one. Setup
            // still runs, but the isFinishing check at the end skips loading the page.
            if (goOtherPage(msUrl)) {
                finish();
            }

            // Must run before the settings below because it assigns webView.
            initViews();

            // JavaScript must be on for either bridge object to be reachable from the page.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setClickable(true);
            webView.setDownloadListener(new DownloadHandler());
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(true);
            webView.setWebViewClient(new PageWebViewClient());
            webView.setWebChromeClient(new ProgressChromeClient());
            // Only the @JavascriptInterface methods of these objects are callable from page
            // script.
            webView.addJavascriptInterface(new JavaScriptInterface(), JAVA_SCRIPT_FLAG);

            webView.addJavascriptInterface(new GameInterface(), GAME_SCRIPT_FLAG);//游戏webview 方法添加
            // DOM storage and the application cache let game pages keep data between loads, within
            // the size limit set below.
            webView.getSettings().setDomStorageEnabled(true);//保存数据
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);//启动cache
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAppCacheMaxSize(WEB_GAME_CACH_MAX_SIZE); //设置缓存最大容量

            webView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;//禁止长按事件
                }
            });

            // Starts with no layer; a page can switch to a hardware layer later through
            // openHardware.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            // Appends "LiveApp Native/" and the app's versionName directly after the default
            // agent, with no space, so pages can recognize the app.
            try {
                String useragent = webView.getSettings()
                        .getUserAgentString()
                        + "LiveApp Native/"
                        + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                LogUtils2.info(TAG, "set useragent = " + useragent);
                webView.getSettings().setUserAgentString(useragent);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Runs after msUrl holds the starting URL, because whether the token is included
            // depends on the host of that URL.
            resetUserInfo();
            // False when goOtherPage already opened a native screen and finished.
            if (!isFinishing() && !TextUtils.isEmpty(msUrl)) {
                webView.loadUrl(msUrl);
            }
        }
    }

    /**
     * Rebuilds the map from the stored settings. userId is added only when positive; avatar,
     * nickname and phone only when non-empty; the remaining fields always, as strings (isActor
     * becomes "true" or "false"). It runs at create time and again only on a resume that follows a
     * script-started activity.
     */
    private void resetUserInfo() {
        userinfo.clear();
        if (AppSettings.getInstance().getUserId() > 0) {
            userinfo.put(USERID, String.valueOf(AppSettings.getInstance().getUserId()));
        }
        // The token is included in test mode, or when it is non-empty and msUrl is on one of the
        // KK_HOSTS sites at the moment of the rebuild.
        if (com.galmeto.kkcommon.config.AppSettings.isTest || (!TextUtils.isEmpty(AppSettings.getInstance().getToken()) && isKKUrlOrInternalChannel()))
            userinfo.put(TOKEN, AppSettings.getInstance().getToken());
        userinfo.put(SEX, String.valueOf(AppSettings.getInstance().getSex()));
        if (!TextUtils.isEmpty(AppSettings.getInstance().getAvatarUrl())) {
            userinfo.put(AVATARURL, AppSettings.getInstance().getAvatarUrl());
        }
        userinfo.put(CURRENTMONEY, String.valueOf(AppSettings.getInstance().getCoinCount()));
        if (!TextUtils.isEmpty(AppSettings.getInstance().getNickname())) {
            userinfo.put(NICKNAME, AppSettings.getInstance().getNickname());
        }
        if (!TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())) {
            userinfo.put(PHONENUMBER, AppSettings.getInstance().getPhoneNumber());
        }
        userinfo.put(RICHLV, String.valueOf(AppSettings.getInstance().getRichLevel()));
        userinfo.put(VIPTYPE, String.valueOf(AppSettings.getInstance().getVipType()));
        userinfo.put(ISACTOR, String.valueOf(AppSettings.getInstance().isActor()));
        userinfo.put(APPID, String.valueOf(com.galmeto.kkcommon.config.AppSettings.environment));

    }

    // whether the page now loaded is on one of the app's own sites
    private boolean isKKUrlOrInternalChannel() {
        return CommonUtils.isUrlOnHosts(msUrl, KK_HOSTS);
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.kk_title_text);
        ImageView leftBt = (ImageView) findViewById(R.id.left_bt);
        // The close button and the share button below use the same right_bt_text view. When share
        // content is given it is relabeled as share and its close listener is replaced.
        leftBt.setOnClickListener(new BackButtonClickListener(this));
        TextView closeBt = (TextView) findViewById(R.id.right_bt_text);
        closeBt.setText(R.string.kk_close);
        closeBt.setVisibility(View.VISIBLE);
        closeBt.setOnClickListener(new GoFinishClickListener(this));
        mHTopProgressBar = (ProgressBar) findViewById(R.id.progress_bar_h);
        mCenterProgressBar = (ProgressBar) findViewById(R.id.progress_center);
        mLoadingText = (TextView) findViewById(R.id.error_info);

        title = getIntent().getStringExtra(WEB_TITLE);
        mSharePoper = new PopupManager(findViewById(R.id.root_view));
        webView = (WebView) findViewById(R.id.webview);
        // Hidden until loading reaches 100 or the page calls loading(0).
        webView.setVisibility(View.INVISIBLE);
        // Without a title extra the activity_notify string is shown, and it is also used as the
        // share title fallback.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.activity_notify);
        }
        titleTextView.setText(title);
        shareTitle = getIntent().getStringExtra(WEB_SHARE_TITLE);
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = title;
        }
        shareContent = getIntent().getStringExtra(WEB_SHARE_CONTNET);
        shareImagUrl = getIntent().getStringExtra(WEB_SHARE_IMAGE);
        shareUrl = getIntent().getStringExtra(WEB_SHARE_URL);
        // The share area appears only when the intent supplies share content.
        if (TextUtils.isEmpty(shareContent)) {
            findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.right_bt).setVisibility(View.VISIBLE);
            shareText = (TextView) findViewById(R.id.right_bt_text);
            shareText.setVisibility(View.VISIBLE);
            shareText.setText(R.string.kk_room_share);
            shareText.setOnClickListener(new LoginShareClickListener(this));
        }
    }

    /**
     * Keeps msUrl current, sends room and family links to native screens, and handles load and
     * certificate errors.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Updated first, so host checks made during this page's life use its address.
            msUrl = url;
            LogUtils2.info(TAG, "onPageStarted...");
            // For any other URL the condition is true at once and gotoPayment is not called. For
            // the pay URL, gotoPayment(this, -1) decides: when it returns false, goOtherPage and
            // the super call are skipped.
            if (!WEB_URL_PAY.equals(url) || CommonUtils.gotoPayment(ActionWebview.this, -1)) {
                // The result is ignored here, so the page keeps loading even when a native screen
                // opens.
                goOtherPage(url);
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            LogUtils2.info(TAG, "onreceiveerror");
            // Hides the page and shows the error image. The image stays visible; a later progress
            // of 100 makes the page visible again.
            webView.setVisibility(View.GONE);
            View emptyImageView = findViewById(R.id.web_error_image);
            emptyImageView.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils2.info(TAG, "shouldOverrideUrlLoading...url=" + url);
            if (!goOtherPage(url)) {
                msUrl = url;
                view.loadUrl(url);
                // Switches to the table title after following a link, but only on the live-room
                // request screen.
                if (TextUtils.equals(title, getString(R.string.my_liveroom_request))) {
                    titleTextView
                            .setText(R.string.my_liveroom_request_table);
                }
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            LogUtils2.info(TAG, "onReceivedSslError...");
            handler.cancel(); // pages with an invalid certificate are not loaded
        }
    }

    /**
     * Tries the room link first and the family link only if no room opened; true means a native
     * screen was started.
     */
    private boolean goOtherPage(String url) {
        boolean flag = goChatRoom(url);
        if (!flag) {
            flag = goFamilyPage(url);
        }
        return flag;
    }

    /**
     * Looks up the family screen by class name; if that class is not present, it returns false and
     * the URL is treated as an ordinary page.
     */
    private boolean goFamilyPage(String url) {
        int familyId = getFamilyId(url);
        boolean flag = false;
        if (familyId > 0) {
            try {
                Class<?> cls = Class.forName("com.galmeto.meshow.family.FamilyInfoActivity");
                Intent intent = new Intent(this, cls);
                intent.putExtra("familyId", familyId);
                startActivity(intent);
                flag = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Returns 0 for an empty URL, an unknown prefix or a non-numeric remainder. For example, the
     * prefix plus "42" gives 42, while the prefix plus "42&a=1" throws NumberFormatException and
     * gives 0. A negative id such as "-5" is returned, but goFamilyPage ignores it.
     */
    private int getFamilyId(String url) {
        int familyId = 0;
        if (TextUtils.isEmpty(url)) {
            LogUtils2.error(TAG, "url error ==>" + url);
        } else {
            try {
                if (url.startsWith(WEB_URL_FAMILY_1)) {
                    familyId = Integer.valueOf(url.substring(WEB_URL_FAMILY_1_LENGTH, url.length()));
                } else if (url.startsWith(WEB_URL_FAMILY_2)) {
                    familyId = Integer.valueOf(url.substring(WEB_URL_FAMILY_2_LENGTH, url.length()));
                }
            } catch (NumberFormatException e) {
                LogUtils2.info(TAG, "not FAMILY url");
            }
            LogUtils2.info(TAG, "FAMILY=" + familyId);

        }

        return familyId;
    }

    /**
     * Opens the room screen only for a positive room id, copying the parsed source and screen type
     * and a fixed enterFrom value.
     */
    private boolean goChatRoom(String url) {
        RoomParams roomParam = getRoomParams(url);
        boolean flag = false;
        if (roomParam.roomId > 0) {
            Intent intent = new Intent(this, KKRoomActivity.class);
            intent.putExtra(KEY_ROOM_ID, roomParam.roomId);
            intent.putExtra(KEY_ROOM_SOURCE, roomParam.roomSource);
            intent.putExtra("screenType", roomParam.screenType);
            intent.putExtra("roomConnect", isBuyTicketState);
            intent.putExtra("enterFrom", "kktv.Hot.banner");
            CommonUtils.startIntent(ActionWebview.this, intent);
            flag = true;
        }

        return flag;
    }

    /**
     * roomId starts at 0 and source and screen type start at 1. The fields are parsed in order, so
     * a bad value keeps its default and also stops the later ones. For example,
     * "?roomid=123&roomSource=x" gives roomId 123, roomSource 1 and screenType 1.
     */
    private RoomParams getRoomParams(String url) {
        RoomParams roomParam = new RoomParams();
        roomParam.roomSource = 1;
        roomParam.screenType = 1;
        if (checkUrl(url)) {
            Uri uri = Uri.parse(url);
            try {
                String roomIdStr = uri.getQueryParameter("roomid");
                LogUtils2.verbose(TAG, ">>>getQueryParameter roomId = " + roomIdStr);
                roomParam.roomId = !TextUtils.isEmpty(roomIdStr) ? Long.parseLong(roomIdStr) : 0;


                String roomSourceStr = uri.getQueryParameter("roomSource");
                LogUtils2.verbose(TAG, ">>>getQueryParameter roomsource = " + roomSourceStr);
                roomParam.roomSource = !TextUtils.isEmpty(roomSourceStr) ? Integer.parseInt(roomSourceStr) : 1;

                String screenTypeStr = uri.getQueryParameter("screenType");
                LogUtils2.verbose(TAG, ">>>getQueryParameter screenType = " + screenTypeStr);
                roomParam.screenType = !TextUtils.isEmpty(screenTypeStr) ? Integer.parseInt(screenTypeStr) : 1;

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return roomParam;
    }

    /**
     * Prefix test only; the room id itself comes from the query string in getRoomParams.
     */
    private boolean checkUrl(String url) {
        return url.startsWith(M_URL_ROOM_1) || url.startsWith(M_URL_ROOM_5) || url.startsWith(WEB_URL_ROOM_1)
                || url.startsWith(WEB_URL_ROOM_5);
    }

    /**
     * Builds "javascript:fn(param)", or "javascript:fn(code)" when the param is empty. For
     * example, fn "cb" with an empty param and code 1 becomes "javascript:cb(1)". The param is
     * inserted as script text, not as a quoted string, and nothing runs when the function name is
     * empty.
     */
    final void loadErrorJsUrl(String functionString, String functionParam, int responseCode) {
        String loadJsUrl = null;
        if (!TextUtils.isEmpty(functionString)) {
            if (!TextUtils.isEmpty(functionParam)) {
                loadJsUrl = "javascript:" + functionString + "(" + functionParam + ")";
            } else {
                loadJsUrl = "javascript:" + functionString + "(" + responseCode + ")";
            }
        }
        LogUtils2.info(TAG, "loadErrorJsUrl =" + loadJsUrl);
        if (!TextUtils.isEmpty(loadJsUrl)) {
            webView.loadUrl(loadJsUrl);
        }
    }

    // plays the video with the system player
    public void startSystemPlay(String videoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "";
        if (videoUrl.toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
            type = "mp4";
        } else if (videoUrl.toLowerCase(Locale.getDefault()).endsWith(".3gp")) {
            type = "3gp";
        } else if (videoUrl.toLowerCase(Locale.getDefault()).endsWith(".mov")) {
            type = "mov";
        } else if (videoUrl.toLowerCase(Locale.getDefault()).endsWith(".wmv")) {
            type = "wmv";
        } else if (videoUrl.toLowerCase(Locale.getDefault()).endsWith(".m3u8")) {
            type = "m3u8";
        }
        Uri uri = Uri.parse(videoUrl);// videoUrl 就是要播放
        // 的网络视频的地址
        intent.setDataAndType(uri, "video/" + type);
        try {
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.showShortToastRes(ActionWebview.this, R.string.kk_room_audio_play_failed);
        }
    }

    /**
     * Bridge exposed to page scripts as "Application". Its methods run on a WebView thread, so
     * view changes are posted to mHandler.
     */
    private class JavaScriptInterface {

        @JavascriptInterface
        public void complete(boolean result) {
            if (result) {
                LogUtils2.info(TAG, "comment success");
            } else {
                LogUtils2.info(TAG, "comment failed//");
            }
            finish();
        }

        @SuppressLint("DefaultLocale")
        @JavascriptInterface
        public void startVideo(String videoAddress) {
            LogUtils2.info(TAG, "startVideo videoAddress = " + videoAddress);
            if (videoAddress != null) {
                startSystemPlay(videoAddress);
            }
        }

        @JavascriptInterface
        public void openHardware() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                //硬件加速
                LogUtils2.info(TAG, "close hardware");
                mHandler.post(new Runnable() {
                    public void run() {
                        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                });
            }
        }

        @JavascriptInterface
        public String getUserInfo() {
            String info = null;
            if (!AppSettings.getInstance().isLoggedOut() && isKKUrlOrInternalChannel()) {
                info = getJsonUserinfo();
            }
            LogUtils2.info(TAG, "userInfo==" + (info != null ? userinfo.keySet() : null));
            return info;
        }

        @SuppressWarnings("unchecked")
        @JavascriptInterface
        public void startCustomActivity(String packageName, String[] pKey, String[] pValue) {
            if (!isKKUrlOrInternalChannel()) {
                return;
            }
            Class<? extends Activity> clz = null;
            Intent intent;
            try {
                clz = (Class<? extends Activity>) Class.forName(packageName);
                intent = new Intent(ActionWebview.this, clz);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (pKey != null && pKey.length > 0) {
                if (pValue != null) {
                    for (int i = 0; i < pKey.length; i++) {
                        if (i < pValue.length && !TextUtils.isEmpty(pKey[i]) && !TextUtils.isEmpty(pValue[i])) {
                            try {
                                intent.putExtra(pKey[i], Long.valueOf(pValue[i]));
                            } catch (Exception e) {
                                intent.putExtra(pKey[i], pValue[i]);
                            }
                        }
                    }
                }
            }
            startActivity(intent);
            // Makes the next onResume rebuild the user info and refresh the page.
            mbFlag = true;
        }

        @JavascriptInterface
        public void sharePage(String title, String content, String url,
                              String imageUrl) {

            LogUtils2.info(TAG, "content=" + content + ",shareUrl=" + url + ",title=" + title + ",imageUrl=" + imageUrl);
            if (TextUtils.isEmpty(content)) {
                LogUtils2.info(TAG, "error share context is empty");
            } else {
                RoomUtils.showShareDialog(ActionWebview.this, mSharePoper, title,
                        content, url, imageUrl);
            }

        }

        @JavascriptInterface
        public void startLiveRoom() {
            finish();
        }

        @JavascriptInterface
        public void notify(String resultInfo) {
            LogUtils2.info(TAG, "resultInfo=" + resultInfo);
        }


        @JavascriptInterface
        public void onTicketPurchased(int leftTicketCount) {
            LogUtils2.verbose(TAG, "onTicketPurchased:" + leftTicketCount);
            AppSettings.getInstance().setCoinCount(Math.max(leftTicketCount, 0));
            isBuyTicketState = true;
            mRc = Activity.RESULT_OK;
            setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Copies each map entry as a string property; a JSONException skips only that entry.
     */
    private String getJsonUserinfo() {
        JSONObject jo = new JSONObject();

        for (Map.Entry<String, String> fi : userinfo.entrySet()) {
            try {
                jo.put(fi.getKey(), fi.getValue());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils2.info(TAG, "json info keys=" + userinfo.keySet());
        return jo.toString();
    }
    /**
     * Keys of the userinfo map, which become the property names in the JSON given to pages.
     */
    private static final String APPID = "appId";
    private static final String VIPTYPE = "vipType";
    private static final String PHONENUMBER = "phoneNumber";
    private static final String NICKNAME = "nickName";
    private static final String CURRENTMONEY = "currentMoney";
    private static final String AVATARURL = "avatarUrl";
    private static final String SEX = "sex";
    private static final String TOKEN = "token";

    private static final String USERID = "userId";
    private static final String RICHLV = "richLv";
    private static final String ISACTOR = "isActor";

    /**
     * Drives the top progress bar, the center spinner and loading text, and the page's visibility.
     */
    class ProgressChromeClient extends WebChromeClient {
        final ActionWebview owner = ActionWebview.this;

        private ProgressChromeClient() {
        }

        /**
         * Left empty, so a page's request for a full-screen custom view is not shown.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            synchronized (lock) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (newProgress != 100) {
                            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                if (mCenterProgressBar.getVisibility() != View.GONE) {
                                    mCenterProgressBar.setVisibility(View.GONE);
                                }
                                if (mLoadingText.getVisibility() != View.GONE) {
                                    mLoadingText.setVisibility(View.GONE);
                                }

                            } else {
                                if (mCenterProgressBar.getVisibility() != View.VISIBLE) { //显示没处理过
                                    if (!isFinishing()) { //判断是否finish
                                        mCenterProgressBar.setVisibility(View.VISIBLE);
                                        mLoadingText.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (mHTopProgressBar.getVisibility() != View.VISIBLE) { //顶部进程条显示没处理过
                                if (!isFinishing()) { //判断是否finish
                                    mHTopProgressBar.setVisibility(View.VISIBLE);
                                }
                            }
                            mHTopProgressBar.setProgress(newProgress);
                            mHTopProgressBar.invalidate();
                        } else {     //finish loading html
                            if (webView.getVisibility() != View.VISIBLE) {
                                if (!isFinishing()) {
                                    webView.setVisibility(View.VISIBLE);
                                }
                            }
                            if (mCenterProgressBar.getVisibility() != View.GONE) {
                                mCenterProgressBar.setVisibility(View.GONE);
                            }
                            if (mLoadingText.getVisibility() != View.GONE) {
                                mLoadingText.setVisibility(View.GONE);
                            }
                            if (mHTopProgressBar.getVisibility() != View.GONE) { //顶部进程隐藏没处理过
                                if (!isFinishing()) { //判断是否finish
                                    mHTopProgressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
                super.onProgressChanged(view, newProgress);
            }
        }

    }

    /**
     * Hands every download URL to whichever app handles ACTION_VIEW for it, instead of downloading
     * in the WebView.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    /**
     * Creates one loading dialog on first use and reuses it; touching outside it does not cancel
     * it, and cancelling goes to BackCancelListener.
     */
    private void showWaiting() {
        if (mProgress == null) {
            mProgress = new LoadingDialog(this);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnCancelListener(new BackCancelListener(this));
        }
        mProgress.setMessage(getString(R.string.kk_loading));
        mProgress.show();
    }

    /**
     * Passes data to the page's gameAPIJS.onMessage inside single quotes, as-is.
     */
    private void onMessage(String data) {
        LogUtils2.info(TAG, "onMessage =" + data);
        String loadJsUrl = "javascript:gameAPIJS.onMessage('" + data + "')";
        LogUtils2.info(TAG, "loadJsUrl =" + loadJsUrl);
        webView.loadUrl(loadJsUrl);
    }

    /**
     * Bridge exposed as "gameAPIJava". Replies go back to the page by loading javascript: URLs
     * that call functions on gameAPIJS.
     */
    class GameInterface {
        final ActionWebview owner = ActionWebview.this;

        private GameInterface() {
        }

        @JavascriptInterface
        public void sendMessage(String messageInfo) {
            LogUtils2.info(TAG, "sendMessage = " + messageInfo);
            if (CommonUtils.getNetworkType(ActionWebview.this) <= 0) {    //没网时弹框提示
                mHandler.post(new Runnable() {
                    public void run() {
                        CommonUtils.showRetryDialogRes(ActionWebview.this, R.string.not_null_network);
                    }
                });
            } else {
                MessageCenter.getInstance().postMessage(new AppMessage(2014, 0, 0, messageInfo, null, null));
            }
        }

        @JavascriptInterface
        public void heartBeatInterval() {
            return;
        }

        @JavascriptInterface
        public void registerGame(int gameId) {    //游戏注册
            LogUtils2.info(TAG, "registerGame id = " + gameId);
            MessageCenter.getInstance().postMessage(new AppMessage(2012, 0, gameId, null, null, null));
        }

        @JavascriptInterface
        public void getProperty(final String key) {    //获取自己信息到游戏
            mHandler.post(new Runnable() {
                public void run() {
                    String valueInfo = null;
                    if ("currentCoin".equalsIgnoreCase(key)) {
                        valueInfo = String.valueOf(AppSettings.getInstance().getCoinCount());
                    } else if ("uniqueId".equals(key) || "deviceId".equals(key)) {
                        valueInfo = AppSettings.getInstance().getDeviceId();
                    }
                    String loadJsUrl = "javascript:gameAPIJS.setProperty('" + key + "','" + valueInfo + "')";
                    LogUtils2.info(TAG, "gameAPIJS.getProperty =" + loadJsUrl);
                    webView.loadUrl(loadJsUrl);
                }
            });
        }

        @JavascriptInterface
        public void setProperty(final String key, final String value) {    //更改自己信息到游戏
            LogUtils2.info(TAG, "key=" + key + ",value=" + value);
            mHandler.post(new Runnable() {
                public void run() {
                    if ("currentCoin".equals(key)) {
                        showWaiting();
                    } else if ("uniqueId".equals(key) || "deviceId".equals(key)) {
                        String url = "javascript:gameAPIJS.onUpdateProperty('" + key + "',0,'" + AppSettings.getInstance().getDeviceId() + "')";
                        LogUtils2.info(TAG, "load js=" + url);
                        webView.loadUrl(url);
                    } else if ("gameMoney".equals(key)) {
                        showWaiting();
                        if (mRoomId <= 0) {
                            LogUtils2.info(TAG, "error room is null!!!");
                        }
                    } else {
                        LogUtils2.info(TAG, "no support key = " + key);
                    }
                }
            });
        }

        @JavascriptInterface
        public void loading(final int isLoading, final String loadingMessage, final String functionString) {
            LogUtils2.info(TAG, "isLoading=" + isLoading + ",message=" + loadingMessage);
            mHandler.post(new Runnable() {
                public void run() {
                    if (isLoading == 1) {
                        hideWebView();
                        mLoadingText.setText((TextUtils.isEmpty(loadingMessage) ? getString(R.string.kk_loading) : loadingMessage));
                    } else {
                        showWebView();
                    }
                }
            });
        }

        @JavascriptInterface
        public void alert(final String message, final String title,
                          final int button, final int enabled,
                          final String functionString, final String functionParam, final String distributedId, final String sureString, final String cancelString) {
            LogUtils2.info(TAG, "message = " + message + ",title = " + title + ",oneButton = " + button + ",enabled = " + enabled + ",functionString = " + functionString + ",functionParam = " + functionParam + ",sureString = " + sureString + ",cancelString = " + cancelString);
            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) {
                mHandler.post(new Runnable() {
                    public void run() {
                        LogUtils2.info(TAG, "showDialog===>");
                        if (isFinishing()) {
                            return;
                        }
                        AlertDialog.Builder build = new AlertDialog.Builder(ActionWebview.this);
                        build.setTitle(title);
                        build.setMessage(message);
                        build.setCancelable(false);
                        build.setPositiveButton(!TextUtils.isEmpty(sureString) ? sureString : getString(R.string.kk_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LogUtils2.info(TAG, "which=" + which);
                                        // With a distributedId, OK closes the screen. Otherwise it
                                        // calls back with 1 when no custom OK text was given, or
                                        // with the enabled value when it was. For example, enabled
                                        // 0 with OK text "Buy" runs fn(0).
                                        if (!TextUtils.isEmpty(distributedId)) { //如果是离开游戏
                                            finish();
                                        } else if (TextUtils.isEmpty(sureString)) {
                                            loadErrorJsUrl(functionString, functionParam, 1);
                                        } else {
                                            loadErrorJsUrl(functionString, functionParam, enabled);
                                        }
                                    }
                                });
                        // A cancel button is added only when button is 0. It does nothing with a
                        // distributedId, sends 0 without a custom cancel text, and otherwise sends
                        // the opposite of enabled, where 1 gives 0 and anything else gives 1.
                        if (button == 0) {
                            build.setNegativeButton(!TextUtils.isEmpty(cancelString) ? cancelString : getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LogUtils2.info(TAG, "which=" + which);
                                            if (!TextUtils.isEmpty(distributedId)) {
                                                return;
                                            }
                                            if (TextUtils.isEmpty(cancelString)) {
                                                loadErrorJsUrl(functionString, functionParam, 0);
                                            } else {
                                                loadErrorJsUrl(functionString, functionParam, (enabled == 1 ? 0 : 1));
                                            }
                                        }
                                    });
                        }
                        build.create().show();
                    }
                });
            } else {
                LogUtils2.error(TAG, "title=" + title + ",message=" + message);
            }
        }
    }

    /**
     * Result of getRoomParams; its defaults are set there, not here.
     */
    class RoomParams {
        long roomId;
        int roomSource;
        int screenType;
    }

    @Override
    public void finish() {
        super.finish();
        if (ServerUrl.KK_SHOP_VIP_URL.getUrl().equals(msTempUrl) && !AppSettings.getInstance().isLoggedOut()) {
            HttpManager http = HttpManager.getInstance();
            http.createRoomCloseRequest(AppSettings.getInstance().getUserId());
        }
        if (mRoomId > 0) {
            MessageCenter.getInstance().postMessage(new AppMessage(2043, 1, mRc, null, null, null));
        }

    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before it is destroyed. Its cache, including
        // disk files, is cleared.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.clearCache(true);
            webView.loadUrl("");
            webView.destroy();
            webView = null;
        }
        // Drops posted runnables, because they would use views and a WebView that no longer exist.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        msTempUrl = null;
        msUrl = null;
    }

    /**
     * Used by loading(0). It shows the page only when it is INVISIBLE, so a page hidden as GONE
     * after a load error stays hidden.
     */
    final void showWebView() {
        if (webView.getVisibility() == View.INVISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
        if (mCenterProgressBar.getVisibility() == View.VISIBLE) {
            mCenterProgressBar.setVisibility(View.GONE);
        }

        if (mLoadingText.getVisibility() == View.VISIBLE) {
            mLoadingText.setVisibility(View.GONE);
        }
        if (mHTopProgressBar.getVisibility() == View.VISIBLE) {
            mHTopProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Used by loading(1); it hides the page and shows the spinner, text and top bar.
     */
    final void hideWebView() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.INVISIBLE);
        }
        if (mCenterProgressBar.getVisibility() == View.GONE) {
            mCenterProgressBar.setVisibility(View.VISIBLE);
        }
        if (mLoadingText.getVisibility() == View.GONE) {
            mLoadingText.setVisibility(View.VISIBLE);
        }
        if (mHTopProgressBar.getVisibility() != View.VISIBLE) {
            mHTopProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        ((BaseActivityCallback) callback).reportBackPressed();
        if (webView == null || msTempUrl.equals(webView.getUrl()) || !webView.canGoBack()) {
            mRc = Activity.RESULT_OK;
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        } else {
            webView.goBack();
        }
    }

    /**
     * Closes with RESULT_OK through the superclass back handling, without the history check or the
     * back-press report.
     */
    public void goFinish() {
        mRc = Activity.RESULT_OK;
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {

        // Set before super.onResume runs.
        BaseActivityCallback.pendingPage = "180";
        super.onResume();

        // Only after a script-started activity does the page get fresh user info and a refresh.
        // The lucky-draw page reloads fully; other pages have their own onResume function called
        // if they define one.
        if (webView != null && mbFlag) {
            resetUserInfo();
            if (TextUtils.equals(title, getString(R.string.kk_room_more_game_lucky_draw))) {
                webView.loadUrl("javascript:location.reload()");
                LogUtils2.info(TAG, "load js=" + "javascript:location.reload()");
            } else {
                webView.loadUrl("javascript:window.hasOwnProperty(\"onResume\") ? onResume() : void(0)");
                LogUtils2.info(TAG, "load js=" + "javascript:window.hasOwnProperty(\"onResume\") ? onResume() : void(0)");
            }
        }
        // Cleared on every resume, so the refresh happens once for each launch from script.
        mbFlag = false;

        JSONObject eventJsonObject = new JSONObject();
        try {
            eventJsonObject.put("actyUrl", msUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
