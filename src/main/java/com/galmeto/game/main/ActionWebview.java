/*
 * Shows a web page inside a WebView and lets that page drive parts of the app. The start address
 * comes from the launching Intent. handleUrl first tries to route it to a room, chat, name card or
 * video screen; otherwise the WebView gets PageClient, ChromeClient, DownloadHandler and two
 * JavaScript bridges before the page loads. PageClient runs handleUrl again on each navigation and
 * pushes the previous address onto historyList, which onBackPressed uses together with
 * backPressedFlag. The page reads user data from userParams, which fillUserParams rebuilds, and
 * finish reports resultCode through MessageCenter.
 */
package com.galmeto.game.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.game.room.widget.BangAnimProgress;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ActionWebview extends BaseActivity {
	static final String TAG = ActionWebview.class.getSimpleName();

	private final static int ROOM_URL_PREFIX_LENGTH = "http://www.media1.example/m/?roomid=".length();
	private final static int URL_PREFIX_LENGTH = "http://www.media1.example/".length();
	// the app's own sites, whose pages this screen opens (the shop and activity pages, the game site, the help pages, the room and pay addresses of this screen)
	private final static String[] KK_HOSTS = { "stream-one.example", "stream-five.example", "media1.example", "media5.example", "livehelp.example" };
	
	/**
	 * Read from the launching Intent, falling back to 10 when the extra is absent.
	 */
	private int roomSource;
	WebView webView;
	/**
	 * The first address the screen was opened with; onBackPressed compares the WebView's address
	 * against it so back from the start page closes the screen instead of stepping back.
	 */
	private String originalUrl;
	/**
	 * Replaced by onPageStarted and shouldOverrideUrlLoading on each navigation; isKKUrl checks
	 * this value to decide whether the page may read user info or start screens.
	 */
	String currentUrl;
	/**
	 * Set after startCustomActivity opens another screen; the next onResume rebuilds userParams,
	 * refreshes or notifies the page, and clears it.
	 */
	private boolean needsReload;
	private TextView titleText;
	private ImageView rightButton;
	/**
	 * Taken from the Intent in initViews and compared with string resources in
	 * shouldOverrideUrlLoading and onResume to pick page-specific behaviour.
	 */
	private String title;
	ProgressBar progressBar;
	private BangAnimProgress centerProgress;
	/**
	 * Key to string map that getUserInfo serialises for the page; fillUserParams clears and
	 * refills it, so stale keys never survive a refresh.
	 */
	HashMap<String, String> userParams = new HashMap<String, String>();
	GamePopup sharePanel;

	/**
	 * The share button in initViews is shown only when both thumbUrl and shareContent are
	 * non-empty.
	 */
	String thumbUrl;
	String shareContent;

	/**
	 * Stays 0 until a ticket purchase or a native back-close sets RESULT_OK; finish sends this
	 * value in its message.
	 */
	private int resultCode = 0;

	// 返回键建议，协助处理返回上一个html
	private boolean backPressedFlag = false;

	// chrome锁
	private Object chromeLock = new Object();

	// 本地url历史记录表
	private List<String> historyList = new ArrayList<String>();

	/**
	 * 1024 * 1024 * 8 = 8,388,608 bytes; the l suffix makes the product a long so it boxes to
	 * Long.
	 */
	public final static Long APP_CACHE_MAX_SIZE = 1024 * 1024 * 8l;

	private ValueCallback<Uri> uploadCallback;
	/**
	 * Holds the pending file chooser callback from onShowFileChooser until onActivityResult
	 * answers request 100.
	 */
	private ValueCallback<Uri[]> uploadCallbackLollipop;

	/**
	 * Reads the Intent extras, routes or loads the start address, and configures the WebView; the
	 * order matters because initViews must create webView before any setting is applied.
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_room_webviewer);
		currentUrl = getIntent().getStringExtra("ActionWebview.url");
		LogUtils2.info(TAG, "url=" + currentUrl);
		roomSource = getIntent().getIntExtra("roomSource", 10);
		thumbUrl = getIntent().getStringExtra("small_thumb");
		shareContent = getIntent().getStringExtra("com.galmeto.game.main.ActionWebview.content");
		// With no address only a retry dialog appears and webView stays null, which is why the
		// lifecycle methods check it for null.
		if (TextUtils.isEmpty(currentUrl)) {
			CommonUtils.showRetryDialogRes(this, R.string.send_request_failed);
		} else {
			originalUrl = currentUrl;
			// A routed address finishes the screen, but setup still runs to the end; the
			// isFinishing check below then keeps the page from loading.
			if (handleUrl(currentUrl)) {
				finish();
			}

			initViews();

			webView.getSettings().setJavaScriptEnabled(true);
			webView.setClickable(true);
			webView.setDownloadListener(new DownloadHandler());
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(true);
			webView.setWebViewClient(new PageClient());
			webView.setWebChromeClient(new ChromeClient());
			// Pages reach these objects as window.Application and window.gameAPIJava.
			webView.addJavascriptInterface(new AppBridge(), "Application");
			webView.addJavascriptInterface(new GameApiBridge(), "gameAPIJava");

			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setAppCacheEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setAppCacheMaxSize(APP_CACHE_MAX_SIZE);
			webView.setOnLongClickListener(new WebviewLongClickListener(this));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.setLayerType(View.LAYER_TYPE_NONE, null);
			}

			// The marker and versionName are appended directly to the stock agent with no space
			// added, so pages can detect this screen from the agent string.
			try {
				String origin = webView.getSettings().getUserAgentString();
				String agent = origin + "KKGAME Native" + "/" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				LogUtils2.info(TAG, "set useragent = " + agent);
				webView.getSettings().setUserAgentString(agent);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Filled before the first load so a page calling getUserInfo during load already sees
			// data.
			fillUserParams();

			if (!isFinishing() && !TextUtils.isEmpty(currentUrl)) {
				webView.loadUrl(currentUrl);
			}
		}
	}

	/**
	 * Rebuilds userParams from GamePreferences as strings: userId only when positive, token when
	 * the test flag is set or the token is non-empty, avatarUrl, nickName and phoneNumber only
	 * when non-empty; sex, currentMoney, richLv, vipType, isActor and appId are always present,
	 * for example isActor becomes "true" or "false".
	 */
	private void fillUserParams() {
		userParams.clear();
		if (GamePreferences.getInstance().getUserId() > 0) {
			userParams.put("userId", String.valueOf(GamePreferences.getInstance().getUserId()));
		}
		if (AppSettings.isTest || !TextUtils.isEmpty(GamePreferences.getInstance().getToken())) {
			userParams.put("token", GamePreferences.getInstance().getToken());
		}
		userParams.put("sex", String.valueOf(GamePreferences.getInstance().getSex()));
		if (!TextUtils.isEmpty(GamePreferences.getInstance().getAvatarUrl())) {
			userParams.put("avatarUrl", GamePreferences.getInstance().getAvatarUrl());
		}
		userParams.put("currentMoney", String.valueOf(GamePreferences.getInstance().getMoney()));
		if (!TextUtils.isEmpty(GamePreferences.getInstance().getNickname())) {
			userParams.put("nickName", GamePreferences.getInstance().getNickname());
		}
		if (!TextUtils.isEmpty(GamePreferences.getInstance().getPhoneNumber())) {
			userParams.put("phoneNumber", GamePreferences.getInstance().getPhoneNumber());
		}
		userParams.put("richLv", String.valueOf(GamePreferences.getInstance().getRichLevel()));
		userParams.put("vipType", String.valueOf(GamePreferences.getInstance().getVipType()));
		userParams.put("isActor", String.valueOf(GamePreferences.getInstance().isActor()));
		userParams.put("appId", String.valueOf(AppSettings.environment));
	}

	// whether the page now loaded is on one of the app's own sites
	private boolean isKKUrl() {
		return CommonUtils.isUrlOnHosts(currentUrl, KK_HOSTS);
	}

	/**
	 * Binds the title bar, progress views and share panel; the WebView starts INVISIBLE behind the
	 * center loading view until showWebView reveals it.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.kk_title_text);
		rightButton = (ImageView) findViewById(R.id.right_bt);
		rightButton.setImageResource(R.drawable.kk_bang_activity_share);
		if (!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(thumbUrl)) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
		((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new WebviewBackClickListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progress_bar_h);
		centerProgress = (BangAnimProgress) findViewById(R.id.progress_center);
		centerProgress.showLoadingView();
		title = getIntent().getStringExtra("ActionWebview.title");
		sharePanel = new GamePopup(findViewById(R.id.root_view));

		webView = (WebView) findViewById(R.id.webview);
		webView.setVisibility(View.INVISIBLE);

		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}

		rightButton.setOnClickListener(new WebviewShareClickListener(this));
	}

	/**
	 * handle url
	 * 
	 * @param newUrl
	 * @return whether the url can be handle by the app
	 */
	private boolean handleUrl(String newUrl) {
		// Tries openRoom, openQq, openNameCard and openVideoView in that order and stops at the
		// first that succeeds; true means another screen took the address, and an empty address
		// always gives false.
		boolean enteredAcivity = false;
		if (!TextUtils.isEmpty(newUrl)) {
			if (openRoom(newUrl)) {
				enteredAcivity = true;
			} else if (openQq(newUrl)) {
				enteredAcivity = true;
			} else if (openNameCard(newUrl)) {
				enteredAcivity = true;
			} else if (openVideoView(newUrl)) {
				enteredAcivity = true;
			}
		}
		return enteredAcivity;
	}

	private boolean openQq(String newUrl) {
		boolean openSuccessful = false;
		// Only addresses with this exact prefix count; a missing handler app logs the exception
		// and returns false, so the WebView may try to load the address itself.
		if (newUrl.startsWith("mqqwpa://im/chat?chat_type=")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
				startActivity(intent);
				openSuccessful = true;
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		return openSuccessful;
	}

	private boolean openNameCard(String newUrl) {
		boolean openSuccessful = false;
		// find matches the pattern anywhere in the address, not only at its start, and the
		// unescaped dot matches any character.
		Matcher matcher = Pattern.compile("kk.bang://namecard\\?userid=").matcher(newUrl);
		if (matcher.find()) {
			startViewIntent(newUrl);
			openSuccessful = true;
		}
		return openSuccessful;
	}

	private boolean openVideoView(String newUrl) {
		boolean openSuccessful = false;
		Matcher matcher = Pattern.compile("kk.bang://videoView\\?videoId=").matcher(newUrl);
		if (matcher.find()) {
			startViewIntent(newUrl);
			openSuccessful = true;
		}
		return openSuccessful;
	}

	/**
	 * Returns false when no installed activity handles the address, instead of letting
	 * ActivityNotFoundException escape.
	 */
	private boolean startViewIntent(String newUrl) {
		boolean openSuccessful = false;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
			startActivity(intent);
			openSuccessful = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return openSuccessful;
	}

	/**
	 * A room opens only when parseRoomUri yields a positive roomId; roomId stays 0 for non-room
	 * addresses or an unparsable roomid.
	 */
	private boolean openRoom(String newUrl) {
		boolean enteredAcivity = false;
		RoomParams params = parseRoomUri(newUrl);
		if (params.roomId > 0) {
			CommonUtils.enterRoomWithNetCheck(this, params.roomId, params.roomSource, params.screenType, null);
			enteredAcivity = true;
		}
		return enteredAcivity;
	}

	private RoomParams parseRoomUri(String newUrl) {
		RoomParams params = new RoomParams();
		if (isRoomUrl(newUrl)) {
			Uri uri = Uri.parse(newUrl);
			try {
				String roomId = uri.getQueryParameter("roomid");
				LogUtils2.verbose(TAG, ">>>getQueryParameter roomId = " + roomId);
				params.roomId = Long.parseLong(roomId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				String roomsource = uri.getQueryParameter("roomSource");
				LogUtils2.verbose(TAG, ">>>getQueryParameter roomsource = " + roomsource);
				params.roomSource = Integer.parseInt(roomsource);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				params.roomSource = 10;
			}

			try {
				String screenTypeStr = uri.getQueryParameter("screenType");
				LogUtils2.verbose(TAG, ">>>getQueryParameter screenType = " + screenTypeStr);
				params.screenType = Integer.parseInt(screenTypeStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				params.screenType = 2;
			}
		}
		return params;
	}

	/**
	 * The bare site prefixes also cover the /m/?roomid= forms, so any page on those two sites is
	 * checked for a roomid query value.
	 */
	private boolean isRoomUrl(String newUrl) {
		return newUrl.startsWith("http://www.media1.example/m/?roomid=") || newUrl.startsWith("http://www.media5.example/m/?roomid=")
				|| newUrl.startsWith("http://www.media1.example/") || newUrl.startsWith("http://www.media5.example/")
				|| newUrl.startsWith("galmeto.game://meshow");
	}

	/**
	 * Forwards page progress, prompts and file chooser requests to this screen; the owner field
	 * lets the split-out runnables reach the activity.
	 */
	class ChromeClient extends WebChromeClient {
		/** The enclosing page, read by the split-out runnables and listeners. */
		final ActionWebview owner = ActionWebview.this;
		private ChromeClient() {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			//通过锁，来对响应的事件进行保护
			synchronized (chromeLock) {
				// WebView calls may arrive off the UI thread, so the progress update is posted to
				// it through ProgressChangedRunnable under chromeLock.
				runOnUiThread(new ProgressChangedRunnable(this, newProgress));
				
				super.onProgressChanged(view, newProgress);
			}
		}

		/**
		 * 页面通过 prompt('kk://back.bubble.true') 请求由客户端处理返回
		 */
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			// Second half of the back handshake: onBackPressed asks the page, and a page that does
			// not handle back itself prompts with this message, which sets backPressedFlag and
			// re-enters onBackPressed for the native path. Any other message clears the flag.
			if (message.equalsIgnoreCase("kk://back.bubble.true")) {
				backPressedFlag = true;
				onBackPressed();
			} else {
				backPressedFlag = false;
			}
			// Cancelling and returning true consumes the prompt, so no dialog is shown and the
			// page gets no input value.
			result.cancel();
			return true;
		}

		/**
		 * Requests to show a custom view are accepted but nothing is displayed.
		 */
		@Override public void onShowCustomView(View view, CustomViewCallback callback) {
		}

		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			// A still-pending callback gets null first so the earlier chooser request is closed
			// before the new one replaces it.
			if (uploadCallbackLollipop != null) {
				uploadCallbackLollipop.onReceiveValue(null);
				uploadCallbackLollipop = null;
			}
			uploadCallbackLollipop = filePathCallback;
			Intent intent = fileChooserParams.createIntent();
			try {
				// Request code 100 is the one onActivityResult matches to deliver the chosen
				// files.
				startActivityForResult(intent, 100);
				return true;
			} catch (ActivityNotFoundException ex) {
				// Cleared when no chooser app exists, and false tells the WebView the request was
				// not handled.
				uploadCallbackLollipop = null;
				return false;
			}
		}
	}

	private class PageClient extends WebViewClient {
		/**
		 * Records each started address and intercepts the payment page before routing.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			currentUrl = url;
			LogUtils2.info(TAG, "onPageStarted...");
			// The payment page is handed to CommonUtils.gotoPayment; when that returns false the
			// method returns early, skipping handleUrl and the superclass call.
			if ("http://www.media1.example/Pay/Index".equals(url)) {
				if (!CommonUtils.gotoPayment(ActionWebview.this, -1L)) {
					return;
				}
			}
			// The routing result is ignored here, so a routed address still continues loading in
			// the WebView.
			handleUrl(url);

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Swaps the WebView for the error image; showWebView hides the image again on a later
			// successful load.
			LogUtils2.info(TAG, "onreceiveerror : " + errorCode + " , " + description + " , " + failingUrl);

			webView.setVisibility(View.GONE);
			findViewById(R.id.web_error_image).setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * Returning true cancels the WebView's own load once another screen took the address;
		 * otherwise the previous address goes onto historyList and false lets the WebView load the
		 * new one.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils2.info(TAG, "shouldOverrideUrlLoading...url=" + url);
			
			if (handleUrl(url)) {
				return true;
			}
			historyList.add(currentUrl);
			LogUtils2.info(TAG, "historyList add url");
			currentUrl = url;
			// On the live room request page the title switches to its table variant once the user
			// navigates away from the first page.
			if (TextUtils.equals(title, ActionWebview.this.getString(R.string.my_liveroom_request))) {
				titleText.setText(R.string.my_liveroom_request_table);
			}

			return false;
		}

		@SuppressLint("NewApi")
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			LogUtils2.info(TAG, "onReceivedSslError...");
			// Cancelling refuses the load, so pages with certificate errors never display.
			handler.cancel();
		}
	}

	private class DownloadHandler implements DownloadListener {

		/**
		 * Downloads are not saved in-app; the address is handed to whatever app handles
		 * ACTION_VIEW for it.
		 */
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(myIntent);

		}

	}

	/**
	 * Methods a page calls through window.Application; JavaScript calls run off the UI thread, so
	 * view work is posted with runOnUiThread.
	 */
	class AppBridge {
		/** The enclosing page, read by the split-out runnables and listeners. */
		final ActionWebview owner = ActionWebview.this;
		private AppBridge() {
		}

		@JavascriptInterface
		public void complete(boolean success) {
			if (success) {
				LogUtils2.info(TAG, "comment success");
			} else {
				LogUtils2.error(TAG, "comment failed//");
			}
			// The screen closes whether the page reports success or failure; only the log line
			// differs.
			finish();
		}

		/**
		 * The MIME subtype comes from the file extension, compared case-insensitively, so
		 * "clip.MP4" becomes "video/mp4"; other extensions give plain "video/". A failed start
		 * shows a toast.
		 */
		@SuppressLint("DefaultLocale")
		@JavascriptInterface
		public void startVideo(String videoAddress) {
			LogUtils2.info(TAG, "startVideo videoAddress = " + videoAddress);
			if (videoAddress != null) {
				Intent it = new Intent(Intent.ACTION_VIEW);
				String type = "";
				if (videoAddress.toLowerCase().endsWith(".mp4")) {
					type = "mp4";
				} else if (videoAddress.toLowerCase().endsWith(".3gp")) {
					type = "3gp";
				} else if (videoAddress.toLowerCase().endsWith(".mov")) {
					type = "mov";
				} else if (videoAddress.toLowerCase().endsWith(".wmv")) {
					type = "wmv";
				}
				it.setDataAndType(Uri.parse(videoAddress), "video/" + type);
				try {
					startActivity(it);
				} catch (Exception e) {
					CommonUtils.showShortToastRes(ActionWebview.this, R.string.kk_room_audio_play_failed);
				}
			}
		}

		@JavascriptInterface
		public void openHardware() {
			// The layer change is posted to the UI thread because WebView views may only be
			// changed there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				LogUtils2.info(TAG, "close hardware");
				runOnUiThread(new Runnable() {
					public void run() {
						webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					}
				});
			}

		}

		@JavascriptInterface
		public String getUserInfo() {
			LogUtils2.verbose(TAG, "getUserInfo");
			String result = null;
            // The page gets null unless the user is not a guest and the current address is on one
            // of the app's own sites.
            if(!GamePreferences.getInstance().isGuest() && isKKUrl()) {
				result = buildUserInfoJson();
			}
			LogUtils2.info(TAG, "userInfo==" + result);
			return result;
		}

		/**
		 * Opens any class named by the page, but only while the current page is on the app's own
		 * sites; a class that fails to load ends the call quietly.
		 */
		@JavascriptInterface
		public void startCustomActivity(String className, String[] paramsKey, String[] paramsValue) {
			LogUtils2.verbose(TAG, "startCustomActivity " + className);
			if (!isKKUrl()) {
				return;
			}
			final Intent intent;
			try {
				Class<?> t = Class.forName(className);
				intent = new Intent(ActionWebview.this, t);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if ((paramsKey != null) && (paramsKey.length > 0) && (paramsValue != null)) {
				for (int i = 0; i < paramsKey.length; i++) {
					// Pairs are taken by index and skipped when the value array is shorter or
					// either side is empty; each value is tried as a Long first and kept as a
					// String when parsing fails, so keys ["roomId","name"] with values
					// ["123","abc"] give Long 123 and String "abc".
					if (i < paramsValue.length && (!TextUtils.isEmpty(paramsKey[i]) && !TextUtils.isEmpty(paramsValue[i]))) {
						try {
							LogUtils2.info(TAG, "put:" + paramsKey[i] + " , " + paramsValue[i]);
							intent.putExtra(paramsKey[i], Long.valueOf(paramsValue[i]));
						} catch (Exception e) {
							// intent 输入类型 Long／String
							intent.putExtra(paramsKey[i], paramsValue[i]);
						}
					}
				}
			}
			startActivity(intent);

			// Marks the page for a refresh when this screen resumes after the started one returns.
			needsReload = true;
		}

		/**
		 * An empty content logs and shows nothing; otherwise a SharePopup fills sharePanel at the
		 * bottom. The title parameter hides the title field inside this method.
		 */
		@JavascriptInterface
		public void sharePage(String title, String content, String url, String imageUrl) {
			LogUtils2.info(TAG, "sharePage : content=" + content + ",shareUrl=" + url + ",title=" + title + ",imageUrl=" + imageUrl);
			if (TextUtils.isEmpty(content)) {
				LogUtils2.info(TAG, "error share context is empty");
			} else {
				SharePopup sharePopup = new SharePopup(ActionWebview.this, title, content, url, imageUrl);
				sharePopup.setExtraListener(new ActionClickListener(this));
				sharePanel.setContent(sharePopup);
				sharePanel.showAt(Gravity.BOTTOM);
			}
		}

		@JavascriptInterface
		public void startLiveRoom() {
			finish();
		}

		/**
		 * Only logs the JSON it receives.
		 */
		@JavascriptInterface
		public void notify(String paramsJSONStr) {
			LogUtils2.info(TAG, "notify:" + paramsJSONStr);

		}

		/**
		 * 购票
		 * @param paramInt
		 */
		@JavascriptInterface
		public void onTicketPurchased(int paramInt) {
			// A negative amount is stored as 0, and RESULT_OK is set now so it holds even if the
			// page is later closed another way.
			LogUtils2.verbose(TAG, "onTicketPurchased:" + paramInt);
			//设置缓存余额
			GamePreferences.getInstance().setBangMongey(Math.max(paramInt, 0));
			//设置返回码
			resultCode = Activity.RESULT_OK;
			setResult(Activity.RESULT_OK);

		}
	}

	/**
	 * Applies the key and value on the UI thread through JsValueRunnable.
	 */
	@JavascriptInterface
	public void setProperty(String key, String value) {
		LogUtils2.info(TAG, "key=" + key + ",value=" + value);
		runOnUiThread(new JsValueRunnable(this, key, value));
	}

	@JavascriptInterface
	public void loading(int loadingType, String key, String value) {
		LogUtils2.info(TAG, "isLoading=" + loadingType + ",message=" + key);
		runOnUiThread(new WebviewActionRunnable(this, loadingType, key));
	}

	/** 信息框调用，由传入的信息调用回调函数
	 * @param content
	 * @param title
	 * @param isSingleButton
	 * @param isPositiveEnabled
	 * @param functionName
	 * @param functionParam
	 * @param type
	 * @param positiveStr
	 * @param cancelStr
	 */
	@JavascriptInterface
	public void alert(String content, String title, int isSingleButton, int isPositiveEnabled, String functionName, String functionParam,
			String type, String positiveStr, String cancelStr) {
		// Without both a content and a title only an error is logged; otherwise AlertDialogTask
		// builds the dialog on the UI thread with every button and callback argument passed
		// through.
		LogUtils2.info(TAG, "message = " + content + ",title = " + title + ",oneButton = " + isSingleButton + ",enabled = "
				+ isPositiveEnabled + ",functionString = " + functionName + ",functionParam = " + functionParam + ",sureString = " + positiveStr
				+ ",cancelString = " + cancelStr);
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
			LogUtils2.error(TAG, "title=" + title + ",message=" + content);
		} else {
			runOnUiThread(new AlertDialogTask(this, type, content, isSingleButton, cancelStr, positiveStr, title, functionName, functionParam,
					isPositiveEnabled));
		}
	}

	/**
	 * Methods a page calls through window.gameAPIJava, turning page requests into AppMessage posts
	 * or UI-thread runnables.
	 */
	class GameApiBridge {
		/** The enclosing page, read by the split-out runnables and listeners. */
		final ActionWebview owner = ActionWebview.this;
		private GameApiBridge() {
		}

		@JavascriptInterface
		public void sendMessage(String json) {
			LogUtils2.info(TAG, "sendMessage = " + json);
			// A network type of 0 or less counts as offline and shows the connect-failed runnable;
			// otherwise the raw JSON goes out as the payload of message 2014.
			if (CommonUtils.getNetworkType(ActionWebview.this) <= 0) {
				runOnUiThread(new ConnectFailedRunnable(this));
			} else {
				MessageCenter.getInstance().postMessage(new AppMessage(2014, 0, 0, json, null, null));
			}
		}

		@JavascriptInterface
		public void registerGame(int paramInt) {
			LogUtils2.info(TAG, "registerGame id = " + paramInt);
			// The game id travels as the third AppMessage argument of message 2012.
			MessageCenter.getInstance().postMessage(new AppMessage(2012, 0, paramInt, null, null, null));
		}

		@JavascriptInterface
		public void getProperty(String paramString) {
			LogUtils2.verbose(TAG, "getProperty : " + paramString);
			runOnUiThread(new DataPropertyRunnable(this, paramString));
		}

		@JavascriptInterface
		public void heartBeatInterval() {
		}
	}

	/**
	 * 调用页面中的js回调方法：有properties时以其为参数，否则传入errorCode
	 * 
	 * @param functionName
	 * @param properties
	 * @param errorCode
	 */
	final void loadErrorJs(String functionName, String properties, int errorCode) {
		// Builds a javascript: address calling functionName with properties inserted verbatim, so
		// properties must already be valid script; "cb" with "{\"a\":1}" gives
		// javascript:cb({"a":1}), and with empty properties and errorCode 3 gives
		// javascript:cb(3). An empty functionName loads nothing.
		String loadErrorJsUrl = null;

		if (!TextUtils.isEmpty(functionName)) {
			if (!TextUtils.isEmpty(properties)) {
				loadErrorJsUrl = "javascript:" + functionName + "(" + properties + ")";
			} else {
				loadErrorJsUrl = "javascript:" + functionName + "(" + errorCode + ")";
			}
		}
		LogUtils2.info(TAG, "loadErrorJsUrl =" + loadErrorJsUrl);

		if (!TextUtils.isEmpty(loadErrorJsUrl)) {
			webView.loadUrl(loadErrorJsUrl);
		}
	}

	/**
	 * Copies every userParams entry into one JSON object; HashMap order decides key order, and an
	 * entry that throws is logged and left out.
	 */
	private String buildUserInfoJson() {
		JSONObject json = new JSONObject();
		Set<Map.Entry<String, String>> entrySet = userParams.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			try {
				json.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LogUtils2.info(TAG, "json info=" + json.toString());
		return json.toString();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils2.verbose(TAG, "onPause");
		if (webView != null) {
			// Tells the page it is pausing through its window.androidApp hook.
			webView.loadUrl("javascript:window.androidApp.onPause()");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// clearCache(true) also removes the WebView's disk cache, so the next opening fetches
			// pages afresh.
			webView.clearCache(true);
		}
		historyList.clear();
	}

	/**
	 * Reverses showLoading: shows the WebView, hides both progress views and the error image.
	 */
	final void showWebView() {
		if (!webView.isShown()) {
			webView.setVisibility(View.VISIBLE);
		}
		if (centerProgress.getVisibility() == View.VISIBLE) {
			centerProgress.setVisibility(View.GONE);
		}
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
		findViewById(R.id.web_error_image).setVisibility(View.GONE);
	}

	/**
	 * Hides the page and shows both progress views; the visibility checks skip setting a view to
	 * the state it already has.
	 */
	final void showLoading() {
		if (webView.getVisibility() == View.VISIBLE) {
			webView.setVisibility(View.INVISIBLE);
		}
		if (centerProgress.getVisibility() == View.GONE) {
			centerProgress.setVisibility(View.VISIBLE);
		}
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back is a two-pass handshake: with the flag clear the page is asked first, and onJsPrompt
	 * sets the flag and calls back here when the page defers. On that pass the WebView steps back
	 * if history exists, it is not on the original address and it can go back; otherwise the
	 * screen closes with RESULT_OK and a slide-out animation.
	 */
	@Override
	public void onBackPressed() {
		if (backPressedFlag) {
			backPressedFlag = false;
			if (webView != null && historyList.size() > 0 && !originalUrl.equals(webView.getUrl()) && webView.canGoBack()) {
				webView.goBack();
				// Index 0 is the oldest recorded address, so each native step back shortens the
				// list from its front.
				historyList.remove(0);
				LogUtils2.info(TAG, "remove url to list");
			} else {
				resultCode = Activity.RESULT_OK;
				setResult(Activity.RESULT_OK);
				finish();
				overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
			}
		} else {
			// Calls the page's own onBackPressed when defined, otherwise prompts the back message
			// that onJsPrompt intercepts.
			webView.loadUrl("javascript:window.onBackPressed ? onBackPressed() : window.prompt('kk://back.bubble.true')");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.loadUrl("javascript:window.androidApp.onResume()");
		}
		if (webView != null && needsReload) {
			fillUserParams();

			// 抽奖页直接刷新，其他页面调用页面的onResume
			if(TextUtils.equals(title, getString(R.string.kk_room_more_game_lucky_draw))){
				String js = "javascript:location.reload()";
				webView.loadUrl(js);
				LogUtils2.info(TAG, "load js=" + js);
			}else{
				String js = "javascript:window.hasOwnProperty(\"onResume\") ? onResume() : void(0)";
				webView.loadUrl(js);
				LogUtils2.info(TAG, "load js=" + js);
			}
		}
		// Cleared on every resume so the refresh happens once per started screen.
		needsReload = false;
	}

	@Override
	public void finish() {
		super.finish();
		MessageCenter.getInstance().postMessage(new AppMessage(2043, 1, resultCode, null, null, null));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// parseResult turns the chooser's result code and Intent into the Uri array the page
			// expects, and the callback is cleared so it is answered only once.
			if (requestCode == 100 && uploadCallbackLollipop != null) {
				uploadCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
				uploadCallbackLollipop = null;
			}
		} else {
			if (requestCode == 1 && uploadCallbackLollipop != null) {
				Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
				uploadCallback.onReceiveValue(result);
				uploadCallback = null;
			}
		}

	}

	/**
	 * Starts with roomId 0, which openRoom treats as not a room; parseRoomUri fills the fields.
	 */
	class RoomParams {
		long roomId;
		int roomSource;
		int screenType;
	}
}
