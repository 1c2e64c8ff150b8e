/*
 * Serves as the launch screen. On creation it either hands its intent to YSDK and closes, when
 * MainActivity is already active, or it registers with MessageCenter, shows a splash bitmap or a
 * loading image, and starts a guest, platform or safe login from the stored AppSettings. Login
 * replies arrive through onMsg, which on success requests user info, assets, config and the admin
 * list. The splash and loading paths each post a delayed message (3 or 4) to the handler, while
 * startMainActivity and openUserLogin leave this screen. onDestroy unregisters the listener,
 * clears pending handler messages and recycles bitmaps.
 */
package com.galmeto.meshow.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.NotifyInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.EmptyHelper;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.ChannelType;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.account.LoginDbHelper;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.util.ShortcutUtil;
import com.galmeto.meshow.widget.ScrollingImageView;
import com.galmeto.statistics.StatService;
import com.tencent.tmgp.meshow.R;
import com.tencent.ysdk.api.YSDKApi;

import java.io.File;
import java.io.Serializable;

public class Loading extends BaseActivity implements MessageCenter.MessageListener2 {

	private static final String TAG = Loading.class.getSimpleName();

	/**
	 * Decoded only in showSplash, when the cached file exists and the current time is inside the
	 * configured window; recycled in onDestroy.
	 */
	private Bitmap splashBitmap;

	private ImageView splashImage;

	private ImageView loadingImage;
	
	private BitmapDrawable backDrawable;

	private Dialog dialog;
	
	private ScrollingImageView backImage;
	
	private Bitmap cachedBitmap;
	
	private int[] slots = new int[15];
	
	/**
	 * Key returned by MessageCenter.addListener and needed to remove the listener in onDestroy; it
	 * stays null when onCreate returns early.
	 */
	private String pendingCallbackId;
	
	private EmptyHelper progressHelper;
	
	/**
	 * Set true at the start of onCreate and false in onDestroy; being static, it is shared by
	 * every instance.
	 */
	public static boolean isActive;

	/**
	 * Receives the delayed messages 3 and 4; onDestroy removes anything pending and then nulls it.
	 */
	Handler handler = new LoadingHandler(this);
	
	/**
	 * 接收到的推送信息
	 */
	private NotifyInfo notifyInfo;

	/**
	 * 主页面启动时是否弹无网络提示
	 */
	private boolean showNetworkTip;

	/**
	 * 图标推广链接跳转来源
	 */
	private String enterFrom;

	/**
	 * The target class is looked up by name at runtime, so a missing class gives a toast instead
	 * of a crash. finish() sits inside the try, so Loading closes only when the lookup succeeded.
	 */
	final void openUserLogin() {
		try {
			startActivity(new Intent(this,
					Class.forName("com.galmeto.meshow.account.StartUserLogin")));

			// close Loading
			finish();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			CommonUtils.showShortToast(this, "UserLogin not found");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取状态栏高度
		if (AppStorage.deviceType == 0) {
			AppStorage.deviceType = CommonUtils.getStatusBarHeight(Loading.this);
			LogUtils2.verbose(TAG, "statusBarHeight = " + AppStorage.deviceType);
		}
		Loading.isActive = true;
		// With MainActivity already active, the intent goes to YSDK and this screen closes before
		// any listener, layout or login is set up.
		if (MainActivity.isActive) {
			YSDKApi.handleIntent(getIntent());
			finish();
			return;
		}
		YSDKApi.onCreate(this);
		YSDKApi.handleIntent(getIntent());
		LogUtils2.info(TAG, "onCreate ...");
		// 注册MessageCenter监听
		pendingCallbackId = MessageCenter.getInstance().addListener(this);

		LogUtils2.verbose(TAG, ">>>>>>>>>>>>>>Loading<<<<<<<<<<<<<<<<");

		setContentView(R.layout.kk_loading);

		loadingImage = (ImageView) findViewById(R.id.loadingimage);
		splashImage = (ImageView) findViewById(R.id.backimagesplash);
		backImage = (ScrollingImageView) findViewById(R.id.backimage);

		// The flag is saved right after the shortcut is created, so later launches skip creating
		// it again.
		if(AppSettings.getInstance().isEnabled()) {
			if (AppSettings.getInstance().isShortcutCreated() == false) {
				ShortcutUtil.createShortcut(this, Loading.class);
				AppSettings.getInstance().setShortcutCreated(true);
			}
		}
		// The extras are kept in fields so startMainActivity can forward them later.
		readIntentExtras();
		if (!AppSettings.isInitialized()) {
			AppSettings.init(getApplicationContext());
		}
		showSplash();
		// 启动合作广告activity
		if (!AppSettings.getInstance().getChannel().equals(ChannelType.NONE.channelCode)) {
			ChannelType channelType = ChannelType.fromCode(AppSettings.getInstance().getChannel());
			// Decoration runs only for a non-NONE channel that passes the account check and has an
			// adStyle.
			if (CommonUtils.isSameAccount(channelType.channelCode) && null != channelType.adStyle) {
				channelType.adStyle.decorate(Loading.this);
			}
		}
		doLogin();

		StatService.getInstance().setStopped(false);
		// Network type 0 only triggers a toast; the login started above still goes ahead.
		if (CommonUtils.getNetworkType(this) == 0) {
			CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents for an already-running instance are only forwarded to YSDK.
		YSDKApi.handleIntent(intent);
		LogUtils2.info(TAG, "onNewIntent ...");
	}

	/**
	 * Picks a login path from the stored settings. A guest with a positive id logs in directly,
	 * and a guest without one first requests an id; the guest login then follows in onMsg for
	 * 40000016. A non-guest uses platform login unless the platform is -1, which selects safe
	 * login. The launching flag set here is cleared in startMainActivity.
	 */
	private void doLogin() {
		AppSettings.getInstance().setLaunching(true);
		if (AppSettings.getInstance().isGuest()
				&& AppSettings.getInstance().getGuestUserId() > 0) {
			LogUtils2.info(TAG, "GuestLogin (Loading)");
			HttpManager.getInstance().guestLogin();
		}
		if (AppSettings.getInstance().isGuest()
				&& AppSettings.getInstance().getGuestUserId() <= 0) {
			HttpManager.getInstance().requestGuestUserId();
		}

		if (AppSettings.getInstance().isGuest()) {
			// For guests, the room-sync check result is kept in needsRoomSync; non-guests skip the
			// check.
			if (RoomUtils.shouldSyncRoom()) {
				needsRoomSync = true;
			}
		} else {
			// -1: 安全登录
			if (AppSettings.getInstance().getLoginPlatform() != -1) {
				int platformType = AppSettings.getInstance().getLoginPlatform();
				// Platform type 20 is the only one that also passes the stored platform extra.
				if (20 == platformType) {
					HttpManager.getInstance().openPlatformLogin(platformType,
							AppSettings.getInstance().getPlatformToken(),
							AppSettings.getInstance().getPlatformExtra());
				} else {
					HttpManager.getInstance().openPlatformLogin(platformType,
							AppSettings.getInstance().getPlatformToken());
				}
				LogUtils2.info(TAG, "openPlatformLogin");
			} else {
				HttpManager.getInstance().safeLogin(AppSettings.getInstance().getSafeLogin(), false);
				LogUtils2.info(TAG, "SAFE_LOGIN");
			}
		}
	}

	boolean needsRoomSync = false;

	/**
	 * Clears the launching flag and switches guests into guest mode before leaving. The push
	 * object, network tip and entry source are forwarded only when a push object was received;
	 * without one, MainActivity gets none of these extras.
	 */
	final void startMainActivity() {
		LogUtils2.info(TAG, "startMainActivity");
		AppSettings.getInstance().setLaunching(false);
		if (AppSettings.getInstance().isGuest()) {
			AppSettings.getInstance().setGuestMode(true);
		}
		Intent startMainIntent = new Intent(Loading.this, MainActivity.class);
		if (notifyInfo != null) {
			startMainIntent.putExtra("mesObject", notifyInfo);
			startMainIntent.putExtra("networkTip", showNetworkTip);
			if (enterFrom != null) {
				startMainIntent.putExtra("enterFrom", enterFrom);
			}
		}
		startActivity(startMainIntent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils2.info(TAG, "onDestroy ...");
		Loading.isActive = false;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		
		UpdateManager.getInstance().onCheckComplete();

		// Removing all callbacks and messages keeps the delayed 3 and 4 messages from reaching a
		// destroyed activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		// This is null when onCreate returned early, so there is no listener to remove.
		if (pendingCallbackId != null)
			MessageCenter.getInstance().removeListener(pendingCallbackId);
		
		pendingCallbackId = null;
		// The isRecycled check keeps the bitmap from being recycled twice.
		if (splashBitmap != null && !splashBitmap.isRecycled()) {
			splashBitmap.recycle();
		}
		loadingImage = null;
		// backImage is null when onCreate returned before setContentView.
		if (backImage != null) {
			backImage.setBackgroundResource(0);
		}
		if (cachedBitmap != null) {
			if (!cachedBitmap.isRecycled()) {
				cachedBitmap.recycle();
			}
			cachedBitmap = null;
		}
		backDrawable = null;
		backImage = null;
		slots = null;
		progressHelper = null;
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	/**
	 * Missing extras leave the defaults: networkTip false, notifyInfo and enterFrom null. A
	 * non-null mesObject is cast to NotifyInfo, so any other Serializable type throws
	 * ClassCastException.
	 */
	private void readIntentExtras() {
		showNetworkTip = getIntent().getBooleanExtra("networkTip", false);
		Serializable m = getIntent().getSerializableExtra("mesObject");
		if (m != null) {
			notifyInfo = (NotifyInfo) m;
		}
		enterFrom = getIntent().getStringExtra("enterFrom");
	}

	private void showSplash() {
		// load splash picture
		String splashUrl = AppSettings.getInstance().getConfig().getSplashUrl();
		LogUtils2.info(TAG, "splashUrl = " + splashUrl);

		if (!TextUtils.isEmpty(splashUrl)) {
			// The file name is the URL's hashCode appended to pictureDir, so the same URL always
			// maps to the same cached file.
			String splashPath = AppStorage.pictureDir
					+ splashUrl.hashCode();
			File file = new File(splashPath);
			long startTime = AppSettings.getInstance().getConfig().getSplashStart();
			long endTime = AppSettings.getInstance().getConfig().getSplashEnd();
			long now = System.currentTimeMillis();
			LogUtils2.info(TAG, "start = " + startTime + "now = " + now
					+ "   end = " + endTime);
			LogUtils2.verbose(TAG, "file.exists() = " + file.exists());
			LogUtils2.verbose(TAG, "now > start = " + (now > startTime));
			LogUtils2.verbose(TAG, "now < end = " + (now < endTime));

			// Needs a cached file and a current time strictly between start and end. An
			// OutOfMemoryError while decoding leaves splashBitmap null, which falls back to the
			// loading image.
			if (file.exists() && now > startTime && now < endTime) {
				try {
					splashBitmap = BitmapFactory.decodeFile(splashPath);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}

		// When a splash is shown, the scrolling back image, loading image and logo are hidden and
		// message 3 follows after 2000 ms.
		if (splashBitmap != null) {
			backImage.setVisibility(View.GONE);
			loadingImage.setVisibility(View.GONE);
			findViewById(com.galmeto.kkplugin.R.id.logo).setVisibility(View.GONE);
	        
			splashImage.setVisibility(View.VISIBLE);
			splashImage.setImageBitmap(splashBitmap);
			// 3: 闪屏结束
			handler.sendEmptyMessageDelayed(3, 2000L);
		} else {
			// show loading image
			showLoadingImage();
		}
	}

	/**
	 * Message 4 is posted after 500 ms, a shorter wait than the 2000 ms splash path.
	 */
	private void showLoadingImage() {
		loadingImage.setVisibility(View.VISIBLE);
		splashImage.setVisibility(View.GONE);
		// 4: 加载图结束
		handler.sendEmptyMessageDelayed(4, 500L);
	}

	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
		// login result
		case 10001013:
			// Nothing happens when login success is set to be ignored, and a nonzero result code
			// is dropped without a log entry.
			if (!AppSettings.getInstance().isLoginSuccessIgnored()) {
				LogUtils2.info(TAG, "LOGIN_SUCCESS_BACK");
				if (msg.getResultCode() == 0) {
					// The login count is uploaded only for a first login by a non-guest.
					boolean first = AppSettings.getInstance().isFirstLogin();
					if (first && !AppSettings.getInstance().isGuest()) {
						// 注册过不是游客则上传次数
						HttpManager.getInstance().uploadLoginCount();
					}
					HttpManager.getInstance().sendGetUserInfo();
					HttpManager.getInstance().sendGetUserAssets();
					HttpManager.getInstance().sendGetConfig();
					// 获取房管列表
					RoomModeManager.getInstance().init(getApplicationContext());
					RoomModeManager.getInstance().requestAdminList();
					// Queues an operation with null, the stored safe-login value, 0 and 4.
					LoginDbHelper.getInstance(getApplicationContext())
							.enqueueOperation(
									null,
									AppSettings.getInstance().getSafeLogin(),
									0,
									4);
				}

			}
			break;
		// guest login result
		case 10007006:
			LogUtils2.info(TAG, "GuestLogin rc=" + msg.getResultCode());
			break;
		case 10008006:
			// On success the int param becomes the current room id. getData() is unboxed as an
			// Integer, so a null or non-Integer payload throws.
			if (msg.getResultCode() == 0) {
				AppSettings.getInstance().setCurrentRoomId(msg.getIntParam());
				// For member state 3 the member grade is parsed; a non-numeric grade
				// throws NumberFormatException.
				if (AppSettings.getInstance().getCurrentRoomId() == 3) {
					AppSettings.getInstance().setPendingGameId(Integer.parseInt(msg.getStringLParam()));
				}
				int familyId = (Integer) msg.getData();
				AppSettings.getInstance().setFamilyId(familyId);
				AppSettings.getInstance().setPendingRoomCode(msg.getStringHParam());
			}
			break;
		// guest user id result
		case 40000016:
			// The high string param is parsed as the guest user id, and a non-numeric value throws
			// NumberFormatException. Device info is sent only while isDeviceInfoSent is false,
			// before the guest login that doLogin deferred.
			if(msg.getResultCode() == 0){
				long userId = Long.parseLong(msg.getStringHParam());
				if(userId > 0){
					LogUtils2.info(TAG, "get userId =" + userId);
					if( !AppSettings.getInstance().isDeviceInfoSent()){
						LogUtils2.info(TAG,"sendDeviceInfo HTTP_GET_MOBILE_GUEST_USER");
						HttpManager.getInstance().sendDeviceInfo(new DeviceInfo(Loading.this));
					}
					LogUtils2.info(TAG, "GuestLogin (AainActivity)");
					HttpManager.getInstance().guestLogin();
				}else{
					LogUtils2.error(TAG,"get userId error="+userId);
				}
			}else{
				LogUtils2.error(TAG,"error tag=40000016,return ="+msg.getResultCode());
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils2.info(TAG, "onPause ...");
		// There is no null check here; backImage is set in onCreate after the early-return branch.
		backImage.stop();
	}

	@Override
	protected void onResume() {
		// The page value is set to "1" before super.onResume() runs.
		BaseActivityCallback.pendingPage = "1";
		super.onResume();
		LogUtils2.info(TAG, "onResume ...");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils2.info(TAG, "onRestart ...");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils2.info(TAG, "onStop ...");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils2.info(TAG, "onActivityResult ...");
		
	}

}
