/*
 * Runs the sign-in screen. QQ and WeChat logins start through YSDK, and every later step arrives
 * as an AppMessage from MessageCenter. A button handler sets loginType, builds the matching holder
 * (wxLoginInfo or qqLoginInfo) and calls YSDKApi.login. The YSDK result (type 2120) fills that
 * holder's user info, and the holder then fetches the profile or registers. The final result
 * message (type 10001013) does one of three things: it opens MainActivity, returns to the calling
 * screen, or sends an unregistered platform user to OpenPlatformRegiste. onCreate registers the
 * listeners and onDestroy removes them, and a delayed handler message ends a login that YSDK never
 * answers.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.login.YsdkUserListener;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.contact.cache.MessageDbHelper;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.BaseUserInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.openplatform.LoginResultHandler;
import com.galmeto.meshow.account.openplatform.OpenPlatformRegiste;
import com.galmeto.meshow.account.openplatform.QqLoginHandler;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.struct.UserInfoStruct;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tmgp.meshow.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.lang.ref.WeakReference;

/**
 * Serves as the MessageCenter listener, the CallbackRegistry callback and the LoginDbHelper
 * user-id callback, so all three result paths end in methods of this activity.
 */
public class UserLogin extends FromWhereActivity implements MessageCenter.MessageListener2, TaskCallback<BaseParser>, LoginDbHelper.UserIdCallback{

	private String phoneNum;
	private long roomId;

	private LoadingDialog loadingDialog;
	private LinearLayout bottomBtnLayout;
	private YsdkUserListener userListener;
	/**
	 * At most one of the two platform holders is non-null during a login, because each button
	 * handler clears both before creating its own; handleLoginEvent applies a YSDK result only to
	 * the holder that exists.
	 */
	OpenPlatformUserInfoHolder  wxLoginInfo;
	QqLoginHandler qqLoginInfo;
	private LoginResultHandler qqLoginHelper;
	/**
	 * Set to 20 by the WeChat button and 1 by the QQ button; it starts at 0, and onMsg accepts a
	 * login result only while it is 0, 1, 2, 11, 20 or 23.
	 */
	int loginType;
	private String listenerKey;
	private String phoneListenerKey;
	private boolean isStartLogin;
	private int lastErrorCode = -2;
	/**
	 * Time of the last back press that showed the quit toast; it starts at 0, so the first press
	 * on the start screen always shows the toast.
	 */
	private long lastBackTime ;

	private final String weChatDownloadUrl = "http://weixin.qq.com/m";
	private final String qqDownloadUrl = "http://im.qq.com";
	/**
	 * True from YSDKApi.login until the activity next resumes; onResume turns it into the 3-second
	 * timeout message.
	 */
	private boolean loginPending = false;
	private LoginDbHelper accountManager;
	private SnsManager snsManager = new SnsManager();

	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static Activity currentActivity;

	int loginStep = 0;
	/**
	 * Selects the report page id "23" for PHONE and "24" otherwise; with loginType 0, the ACCOUNT
	 * value also causes login mode 1 to be saved.
	 */
	LoginMode loginMode = LoginMode.ACCOUNT;


	/**
	 * Holds the activity only through a WeakReference, so a delayed message does not keep a
	 * finished screen in memory; a message that arrives after the activity is collected is
	 * dropped.
	 */
	private static class LoginHandler extends Handler {
		private WeakReference<UserLogin> loginRef;
		public LoginHandler(UserLogin login){
			super();
			loginRef = new WeakReference<UserLogin>(login);
		}

		@Override
		public void dispatchMessage(Message msg) {
			final UserLogin login = loginRef.get();
			if(login == null) return;
			super.handleMessage(msg);
			switch (msg.what) {
			// The login timeout acts only while a WeChat login is the active type. It posts a 2120
			// message as if YSDK had answered, so handleLoginEvent ends the waiting login instead
			// of leaving the loading state open.
			case 64:
				if (login.loginType == 20) {
					//模拟登录回调
					MessageCenter.getInstance().postMessage(new AppMessage(2120,
							-1, 0, null, null, null));
				}
				break;
			}
		}
	}

	/**
	 * Created during construction, so it uses the Looper of the thread that builds the activity.
	 */
	private LoginHandler handler = new LoginHandler(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle bundle = getIntent().getExtras();
		// Missing extras count as false; the flag chooses the layout, binds the skip button and
		// turns on the double-back exit.
		isStartLogin = bundle!=null?bundle.getBoolean("isStartLogin", false):false;

		setContentView(isStartLogin?R.layout.kk_start_user_login_new:R.layout.kk_user_login_new);

		currentActivity = this;
		// YSDK gets its onCreate and a user listener before any login call can reach it.
		YSDKApi.onCreate(this);
		userListener = new YsdkUserListener(this);
		YSDKApi.setUserListener(userListener);
		LogUtils2.info("UserLogin", "onCreate ...");
		// Both registration keys are kept so onDestroy can remove exactly these registrations.
		listenerKey = MessageCenter.getInstance().addListener(this);
		phoneListenerKey = CallbackRegistry.getInstance().register(this);

		bottomBtnLayout = (LinearLayout)this.findViewById(R.id.bottom_btn_layout);

		// The application context is passed, so the shared helper holds no reference to this
		// activity.
		accountManager = LoginDbHelper.getInstance(this.getApplicationContext());
		readIntentExtras();
		setupViews();
	}



	@Override
	protected void onRestart() {
		super.onRestart();
		YSDKApi.onRestart(this);
		LogUtils2.info("UserLogin", "onRestart ...");
	}

	@Override
	protected void onStop() {
		super.onStop();
		YSDKApi.onStop(this);
		LogUtils2.info("UserLogin", "onStop ...");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils2.info("UserLogin", "onNewIntent ...");
	}

	private void readIntentExtras() {
		// -1 marks "no room to return to"; onMsg checks this value when it picks where to go after
		// success.
		this.roomId = this.getIntent().getLongExtra("roomId", -1);
		this.phoneNum = this.getIntent().getStringExtra("phoneNum");
	}

	private void setupViews() {

		//创建一个LoadingDialog用于弹出动画框
		createLoadingDialog();

		final ImageView closeButton = ((ImageView)this.findViewById(R.id.login_close_btn));
		// The close button may be absent from a layout; when it is, nothing is bound.
		if(null != closeButton) {
			closeButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					finish();

				}});
		}
		bindAgreementClick();

		if(isStartLogin){
			// Looked up only for the start layout and bound without a null check, so that layout
			// must contain btn_skip.
			findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	/**
	 * Creates the dialog on demand, so it works even before setupViews has run.
	 */
	public void showLoading(){
		createLoadingDialog();
		loadingDialog.show();
	}

	private void dismissLoading() {
		if(null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void createLoadingDialog() {
		// Built once and made non-cancelable, so the user cannot close it by touch or back while a
		// login is running.
		if(null == loadingDialog) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(getString(com.galmeto.bangim.R.string.kk_logining));
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are forwarded so YSDK receives the outcome of the screens it launches.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
		LogUtils2.info("UserLogin", "onActivityResult ...");
	}
	
	@Override
	public void onBackPressed() {
		// On the start screen, two presses within 2000 ms exit the whole app. For example, a press
		// at 10000 shows the toast and is stored; a press at 11500 is 1500 ms later, so the report
		// is sent and all activities finish; a press at 12500 would show the toast again instead.
		if(isStartLogin) {
			final long time = System.currentTimeMillis();
			if(time - lastBackTime >= 2000) {
				CommonUtils.showShortToast(this, getString(R.string.quit_again_toast));
				lastBackTime = time;
			} else {
				RemarkReporter.insertNormalPage(this, "29", "97");
				KKCommonApplication.getInstance().finishAllActivities();
				finish();
			}
		} else {
			// Elsewhere, the screen closes with a slide-out animation and a back report for the
			// current mode.
			super.onBackPressed();
			this.finish();
			this.overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here, com.galmeto.bangim.R.anim.kk_out_to_right);
			RemarkReporter.insertNormalPage(this, loginMode == LoginMode.PHONE ?
					"23" : "24",
					"97");
		}
	}

	private void bindAgreementClick() {
		TextView textView = (TextView) findViewById(R.id.agreement);
		textView.setOnClickListener(agreementClickListener);
	}

	private View.OnClickListener agreementClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Click target for the WeChat button. If the check passes, the app drops any valid YSDK login
	 * record (ret and flag both 0) by logging out, then starts a WeChat login and marks it
	 * pending.
	 */
	public void weChatLogin(View view) {
		if (checkWeChat()) {
			wxLoginInfo = null;
			qqLoginInfo = null;
			loginType = 20;

			LogUtils2.info("UserLogin", "weChatLogin YSDKApi.getLoginRecord...");
			UserLoginRet ret = new UserLoginRet();
			YSDKApi.getLoginRecord(ret);
			String accessToken = ret.getAccessToken();
			String payToken = ret.getPayToken();
			String openId = ret.open_id;
			int flag = ret.flag;
			String msg = ret.msg;
			String pf = ret.pf;
			String pfkey = ret.pf_key;

			// A record counts as valid only when ret and flag are both 0; any other record is left
			// as it is.
			if (ret.ret == 0 && ret.flag == 0) {
				LogUtils2.info("UserLogin", "YSDKApi.logout WX..");
				YSDKApi.logout();
			}
			wxLoginInfo = new OpenPlatformUserInfoHolder();
			LogUtils2.info("UserLogin", "YSDKApi.login WX..");
			YSDKApi.login(ePlatform.WX);
			loginPending = true;

			RemarkReporter.insertNormalPage(this, loginMode == LoginMode.PHONE ?
					"23" : "24",
					"2404");

		}
	}

	/**
	 * Click target for the QQ button. It works like weChatLogin, and also wraps the new holder in
	 * a LoginResultHandler that receives the QQ success, cancel and error outcomes from the 2120
	 * handler.
	 */
	public void qqLoginButtonClick(View view) {
		if (checkQQ()) {
			qqLoginInfo = null;
			wxLoginInfo = null;
			loginType = 1;

			UserLoginRet ret = new UserLoginRet();
			YSDKApi.getLoginRecord(ret);
			String accessToken = ret.getAccessToken();
			String payToken = ret.getPayToken();
			String openId = ret.open_id;
			int flag = ret.flag;
			String msg = ret.msg;
			String pf = ret.pf;
			String pfkey = ret.pf_key;
			if (ret.ret == 0 && ret.flag == 0) {
				LogUtils2.info("UserLogin", "YSDKApi.logout QQ..");
				YSDKApi.logout();
			}
			qqLoginInfo = new QqLoginHandler();
			qqLoginHelper = new LoginResultHandler(this, qqLoginInfo);
			LogUtils2.info("UserLogin", "YSDKApi.login QQ..");
			YSDKApi.login(ePlatform.QQ);
			loginPending = true;

			RemarkReporter.insertNormalPage(this, loginMode == LoginMode.PHONE ?
					"23" : "24",
					"2403");
		}
	}

	/**
	 * Reads the installed QQ version as "major.minor…" and accepts a major above 4, or major 4
	 * with a minor above 1. For example, "4.2.0" gives major "4" and minor "2" and passes; "3.9"
	 * fails on the major and shows the update dialog.
	 */
	private boolean checkQQ() {

		boolean supportLogin = true;

		if (!YSDKApi.isPlatformInstalled(ePlatform.QQ)) {
			showInstallDialog(UserLogin.this, R.string.qq_not_install, com.galmeto.kkplugin.R.string.wechat_title_tip,
					com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, qqDownloadUrl);
			supportLogin = false;
		} else {
			String version = YSDKApi.getPlatformAppVersion(ePlatform.QQ);
			String majorString = version.substring(0, version.indexOf("."));
			String minorString = null;
			if (majorString != null) {
				minorString = version.substring(majorString.length() + 1);
				minorString = minorString.substring(0, version.indexOf("."));
			}
			boolean successCode = false;
			if (majorString != null && minorString != null) {
				if (Integer.valueOf(majorString).intValue() > 4) {
					successCode = true;
				} else if (Integer.valueOf(majorString).intValue() > 3 && Integer.valueOf(minorString).intValue() > 1) {
					successCode = true;
				}
			}

			if (!successCode) {
				showInstallDialog(UserLogin.this, R.string.qq_update_install, com.galmeto.kkplugin.R.string.wechat_title_tip,
						com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, qqDownloadUrl);
				supportLogin = false;
			}
		}
		return supportLogin;
	}

	/**
	 * Only the major part of the WeChat version counts, and it must be above 3: "6.7.3" passes,
	 * "3.9" fails and shows the update dialog.
	 */
	public boolean checkWeChat() {
		boolean supportLogin = true;
		LogUtils2.info("UserLogin", "checkWeChat YSDKApi.isPlatformInstalled...");

		if (!YSDKApi.isPlatformInstalled(ePlatform.WX)) {
			showInstallDialog(UserLogin.this, com.galmeto.kkplugin.R.string.wechat_not_install, com.galmeto.kkplugin.R.string.wechat_title_tip,
					com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, weChatDownloadUrl);
			supportLogin = false;
		} else {
			LogUtils2.info("UserLogin", "checkWeChat YSDKApi.getPlatformAppVersion...");
			String version = YSDKApi.getPlatformAppVersion(ePlatform.WX);
			String majorString = version.substring(0, version.indexOf("."));

			boolean successCode = false;
			if (majorString != null) {
				if (Integer.valueOf(majorString).intValue() > 3) {
					successCode = true;
				}
			}

			if (!successCode) {
				showInstallDialog(UserLogin.this, com.galmeto.kkplugin.R.string.wechat_update_install, com.galmeto.kkplugin.R.string.wechat_title_tip,
						com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, weChatDownloadUrl);
				supportLogin = false;
			} else {
				LogUtils2.info("UserLogin", "checkWeChat out YSDKApi...");
			}
		}
		return supportLogin;
	}
	/**
	 * The positive button opens downloadUrl and the negative one only dismisses; the dialog is not
	 * cancelable, so one of the two buttons must be used.
	 */
	private void showInstallDialog(Context context, int message, int title, int ok, int cancel, final String downloadUrl) {
		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
		builder.setMessage(message);
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				openUrl(downloadUrl);
				arg0.dismiss();
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.setCancelable(Boolean.valueOf(false));
		builder.create().show();
	}
	private void openUrl(String url) {
		// If no app can open the URL, the exception is printed and the user stays on this screen.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			this.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onMsg(AppMessage msg) {
		LogUtils2.info("UserLogin", "onMsg->" + msg.getMessageType());
		if( 10001013 == msg.getMessageType() && (loginType == 0  ||
				loginType == 2 || loginType == 11
				|| loginType == 1 || loginType == 20
				|| loginType == 23)) {

			final int rc = msg.getResultCode();
			// Any platform login saves login mode 2, and an account login in ACCOUNT mode saves 1;
			// a type-0 login in PHONE mode saves nothing.
			if (loginType != 0){
				AppSettings.getInstance().setKeyLoginMode(2);
			} else if(loginMode == LoginMode.ACCOUNT){
				AppSettings.getInstance().setKeyLoginMode(1);
			}

			if (rc == 0) {
				HttpManager.getInstance().createPropsRequest(0);

				AppSettings.getInstance().refreshClientId();
				String oldId = AppSettings.getInstance().getAccount();
				String account = msg.getStringHParam();
				final int userId = msg.getIntParam();
				// This applies only to account logins that have both an old and a new account
				// name. If the two match ignoring case, the nickname becomes the stored name.
				// Operation 2 is then queued with the new user id, and operation 3 is queued for
				// the old id.
				if(loginType == 0  && oldId != null && account != null ) {

					if(oldId.equalsIgnoreCase(account)) { // 如果ID没有更新，使用昵称为账号
						account = AppSettings.getInstance().getNickname();
					}

					accountManager.enqueueOperation(account, oldId, userId, 2);
					accountManager.enqueueOperation(null, oldId, 0, 3);
				}
				
				dismissLoading();
				// With no room id, the screen just finishes, opening MainActivity's live fragment
				// first when it is the start screen. With a room id, a non-start screen reopens
				// the action named in the "backClass" extra with REORDER_TO_FRONT and passes the
				// room id along.
				if (roomId == -1) {
					if (isStartLogin) {
						Intent intetn = new Intent(this, MainActivity.class);
						intetn.putExtra("Fragment", "live");
						startActivity(intetn);
					}
					finish();
				} else {
					if (isStartLogin) {
						Intent intetn = new Intent(this, MainActivity.class);
						intetn.putExtra("Fragment", "live");
						startActivity(intetn);
					} else {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.setAction(this.getIntent().getStringExtra("backClass"));
						LogUtils2.info("UserLogin", "roomId=" + roomId);
						intent.putExtra("roomId", roomId);
						startActivity(intent);
					}
					finish();
				}
			} else {
				LogUtils2.error("UserLogin", "login failed->" + rc);
				// Code 1070103 means different things by login type. An account login shows the
				// wrong id or password toast. A QQ or WeChat login treats it as an unregistered
				// user and passes that platform's holder to OpenPlatformRegiste as "loginer",
				// together with where to return.
				if (1070103 == rc) {
					if (loginType == 0) {
						dismissLoading();
						if(lastErrorCode == -3){
							CommonUtils.showShortToast(this, getString(com.galmeto.bangim.R.string.kk_id_pwd_wrong));
						}else if(lastErrorCode == -4){
							CommonUtils.showShortToast(this, getString(com.galmeto.bangim.R.string.kk_id_pwd_wrong));
						}else{
							CommonUtils.showShortToast(this, getString(com.galmeto.bangim.R.string.kk_id_pwd_wrong));
						}
					} else if (loginType == 1) {
						LogUtils2.verbose("UserLogin", "==>not registed and registe this uid");
						Intent openPlatform = new Intent(this, OpenPlatformRegiste.class);
						if (isStartLogin) {
							openPlatform.putExtra("backClass", "MainActivity");
							openPlatform.putExtra("Fragment", "live");
						} else {
							openPlatform.putExtra("roomId", roomId);
							String backClass = this.getIntent().getStringExtra("backClass");
							if (backClass != null)
								openPlatform.putExtra("backClass", backClass);
						}

						openPlatform.putExtra("loginer", qqLoginInfo);
						// A failed launch is only printed; this screen finishes either way.
						try {
							startActivity(openPlatform);
						} catch (Exception e) {
							e.printStackTrace();
						}
						finish();

					} else if (loginType == 20) {
						LogUtils2.verbose("UserLogin", "==>not registed and registe this uid");
						Intent openPlatform = new Intent(this, OpenPlatformRegiste.class);
						if (isStartLogin) {
							openPlatform.putExtra("backClass", "MainActivity");
							openPlatform.putExtra("Fragment", "live");
						} else {
							openPlatform.putExtra("roomId", roomId);
							String backClass = this.getIntent().getStringExtra("backClass");
							if (backClass != null)
								openPlatform.putExtra("backClass", backClass);
						}
						openPlatform.putExtra("loginer", wxLoginInfo);

						try {
							startActivity(openPlatform);
						} catch (Exception e) {
							e.printStackTrace();
						}
						finish();
					}
				} else {
					dismissLoading();
					// Other codes show the ErrorMessages text in a dialog; when that text is the
					// generic unknown-error string, it is replaced by the server-error text and
					// the code is logged. Both buttons only dismiss.
					final String message = ErrorMessages.getErrorMessage(rc);
					String errorMessage = message;

					if (this.getString(com.galmeto.bangim.R.string.kk_error_unknow).equals(errorMessage)) {
						LogUtils2.error("UserLogin", "login error=" + rc);
						errorMessage = this.getString(com.galmeto.bangim.R.string.kk_error_server_rc);
					}
					CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
					builder.setTitle(R.string.app_name);
					builder.setMessage(errorMessage);

					builder.setPositiveButton(com.galmeto.bangim.R.string.kk_retry,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}});

					builder.setNegativeButton(R.string.kk_cancel,new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();	
						}});

					builder.create();
					builder.setCanceledOnTouchOutside(false);
					builder.show();
				}
			}
		} else if (msg.getMessageType() == 10090) {
			showLoading();
		} else {
			handleLoginEvent(msg);
		}
	}

	/**
	 * Handles the remaining message types. Any type not listed here is ignored.
	 */
	private void handleLoginEvent(final AppMessage msg) {
		switch (msg.getMessageType()) {

		//更新微信用户信息
		case 2108:{
			if(msg.getResultCode() == 0){
				// Needs data, the WeChat holder and its user info; if any is missing, a successful
				// message is ignored without feedback. Otherwise it copies openId, accessToken and
				// token and registers.
				if (msg.getData() != null && wxLoginInfo != null && wxLoginInfo.getUserInfo() != null) {
					UserInfoStruct info = (UserInfoStruct) msg.getData();
					wxLoginInfo.getUserInfo().openId= info.openId ;
					wxLoginInfo.getUserInfo().accessToken = info.accessToken;
					wxLoginInfo.getUserInfo().token  = info.token;
					wxLoginInfo.register(this);
				}
			}else{
				dismissLoading();
				CommonUtils.showShortToastRes(this, R.string.wechat_login_authorize_failure);
			}

		}break;

		//微信认证回调
		case 2110:{
			if (msg.getData() != null) {
				SendAuth.Resp rp = (SendAuth.Resp) msg.getData();
				// Only ERR_OK acts: the auth code goes to HttpManager.weChatLogin. Every other
				// error code is ignored, and the loading text changes only if the dialog already
				// exists.
				switch (rp.errCode) {
					case SendAuth.Resp.ErrCode.ERR_OK:
						HttpManager.getInstance().weChatLogin(rp.code);
						LogUtils2.debug("UserLogin", "===051818 WECHAT_REQUEST_TOKEN rp.code = " + (rp.code != null));

						if (loadingDialog != null) {
							loadingDialog.setMessage(getString(R.string.wechat_login_authorize_loading));
							showLoading();
						}
						break;
					default:
						break;
				}
			}
		}break;

		//YSDK登录回调
		case 2120:{
			LogUtils2.info("UserLogin", "TENCENT_LOGIN_NOTIFY "+msg.getData());
			// Clears the pending flag and the queued timeout, so a late timeout cannot post a
			// second result for the same login.
			loginPending = false;
			handler.removeMessages(64);
			if (msg.getData() != null) {
				UserLoginRet ret = (UserLoginRet)msg.getData();
				LogUtils2.info("UserLogin", "WECHAT_REQUEST_TOKEN "+ret.toString());

				// Platform 2 is paired with the WeChat holder and platform 1 with the QQ holder; a
				// result for a platform whose holder is null is ignored.
				if(ret.platform == 2 && wxLoginInfo != null){
					if(msg.getResultCode() == 0){
						wxLoginInfo.getUserInfo().openId = ret.open_id;
						wxLoginInfo.getUserInfo().accessToken  = ret.getAccessToken();
						// The WeChat holder stores the refresh token as token, while the QQ branch
						// below stores the pay token.
						wxLoginInfo.getUserInfo().token  = ret.getRefreshToken();
						wxLoginInfo.getUserInfo().pf = ret.pf;
						wxLoginInfo.getUserInfo().pfKey  = ret.pf_key;
						wxLoginInfo.fetchUserInfo(this);
						if (loadingDialog != null) {
							loadingDialog.setMessage(getString(R.string.wechat_login_authorize_loading));
							showLoading();
						}
					}else{
						dismissLoading();
						// WeChat failures are sorted by flag: 2000 and 2001 offer the update
						// dialog, 2002 and 2003 stay silent, 3100 and 3101 show their own toasts,
						// and any other flag shows the generic failure toast.
						switch(ret.flag){
							case 2000:
							case 2001:
								showInstallDialog(UserLogin.this, com.galmeto.kkplugin.R.string.wechat_update_install, com.galmeto.kkplugin.R.string.wechat_title_tip, com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, weChatDownloadUrl);
								break;
							case 2002:
							case 2003:
								break;
							case 3100:
								CommonUtils.showShortToastRes(UserLogin.this, R.string.kk_login_expire_msg);
								break;
							case 3101:
								CommonUtils.showShortToastRes(UserLogin.this, R.string.kk_login_realname_auth_msg);
								break;
							default:
								CommonUtils.showShortToastRes(this, R.string.kk_login_fail_msg);
						}
					}
				}else if (ret.platform == 1 && qqLoginInfo != null){
					if(msg.getResultCode() == 0){
						qqLoginInfo.getUserInfo().openId= ret.open_id;
						qqLoginInfo.getUserInfo().accessToken  = ret.getAccessToken();
						qqLoginInfo.getUserInfo().token  = ret.getPayToken();
						qqLoginInfo.getUserInfo().pf = ret.pf;
						qqLoginInfo.getUserInfo().pfKey  = ret.pf_key;
						qqLoginHelper.onLoginSuccess(ret);
					}else{
						// QQ failures are sorted by flag: 1004 and 1005 cancel the helper and
						// offer the update dialog, 1001 only cancels, and any other flag goes to
						// onLoginError with the result.
						if(ret.flag == 1004 || ret.flag == 1005){
							qqLoginHelper.onLoginCancel();
							showInstallDialog(UserLogin.this, R.string.qq_update_install, com.galmeto.kkplugin.R.string.wechat_title_tip, com.galmeto.kkplugin.R.string.wechat_confirm,com.galmeto.kkplugin.R.string.wechat_donfirm, qqDownloadUrl);
						}else if(ret.flag == 1001){
							qqLoginHelper.onLoginCancel();
						}else{
							qqLoginHelper.onLoginError(ret);
						}
					}
				}
			}else{
				// When no result data comes back, a QQ login reports an error with null, and any
				// other type closes the loading dialog and shows the authorize-failure toast.
				if(loginType == 1){
					qqLoginHelper.onLoginError(null);
				}else{
					dismissLoading();
					CommonUtils.showShortToastRes(this, R.string.wechat_login_authorize_failure);
				}
			}

		}break;

		//YSDK用户信息回调
		case 2121:{
			if(msg.getResultCode() == 0 && msg.getData() != null){
				UserRelationRet rs = (UserRelationRet)msg.getData();
				// Uses only the first person in the relation result. Gender becomes 1 only when
				// the string equals the literal checked below, and 0 otherwise.
				PersonInfo person = rs.persons.firstElement();

				// Platform 2 fills the WeChat holder and registers it; any other platform fills
				// the QQ holder but does not call register here.
				if(rs.platform == 2){
					LogUtils2.info("UserLogin", "getAccess_token=="+(wxLoginInfo.getUserInfo().accessToken != null));
					LogUtils2.info("UserLogin", "getToken=="+(wxLoginInfo.getUserInfo().token != null));
					BaseUserInfo userInfo = wxLoginInfo.getUserInfo();
					userInfo.nickName= person.nickName;
					userInfo.gender= "男".equals(person.gender)?1:0;
					userInfo.avatarUrl=person.pictureLarge;
					userInfo.openId = person.openId;
					userInfo.userId = person.userId;
					wxLoginInfo.register(this);

				}else{
					LogUtils2.info("UserLogin", "getToken=="+(qqLoginInfo.getUserInfo().token != null));
					BaseUserInfo userInfo = qqLoginInfo.getUserInfo();
					userInfo.nickName= person.nickName;
					userInfo.gender= "男".equals(person.gender)?1:0;
					userInfo.avatarUrl=person.pictureLarge;
					userInfo.openId = person.openId;
					userInfo.userId = person.userId;
				}
			}else{
				dismissLoading();
				CommonUtils.showShortToastRes(this, R.string.wechat_login_authorize_failure);
			}

		}break;

		//手机登录回调
		case 40001011:{
			// On success the screen finishes; on failure the error text is shown and the user
			// stays on the screen.
			dismissLoading();
			if(msg.getResultCode() == 0) {
				finish();
			} else {
				CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(msg.getResultCode()));
				LogUtils2.error("UserLogin", "phone login failed rc == "+msg.getResultCode());
			}
		}break;

		}
	}

	@Override
	protected void onDestroy() {
		// Teardown order matters: the listener registrations go first so no message reaches the
		// destroyed screen, then the QQ helper is cancelled and every pending handler message is
		// removed.
		super.onDestroy();
		YSDKApi.onDestroy(this);
		currentActivity = null;
		userListener = null;
		LogUtils2.info("UserLogin", "onDestroy ...");
		wxLoginInfo = null;
		qqLoginInfo = null;
		MessageCenter.getInstance().removeListener(listenerKey);
		CallbackRegistry.getInstance().unregister(phoneListenerKey);
		listenerKey = null;
		dismissLoading();
		loadingDialog = null;
		if(qqLoginHelper != null){
			qqLoginHelper.onLoginCancel();
			qqLoginHelper = null;
		}
		handler.removeCallbacksAndMessages(null);
		snsManager.destroy();
	}

	/** Forgets a saved account: its login row, and (through onResult) its local messages. */
	void deleteAccount(String account) {
		// The user id is requested asynchronously and arrives in onResult(long); the delete
		// operation is queued right after, both through the same LoginDbHelper instance.
		LoginDbHelper.getInstance(getApplicationContext()).asyncGetUserId(this, account);
		LoginDbHelper.getInstance(getApplicationContext()).enqueueOperation(account, null, 0, 1);
	}

	/** Stops a QQ or WeChat login that is still under way. */
	void onLoginCancel() {
		// Each holder that exists is cancelled before the loading dialog closes.
		if (qqLoginInfo != null) {
			qqLoginInfo.cancel();
		}
		if (wxLoginInfo != null) {
			wxLoginInfo.cancel();
		}
		dismissLoading();
	}

	@Override
	public void onResult(long userId) {
		MessageDbHelper msgDb = new MessageDbHelper(getApplication(), userId);
		msgDb.deleteUserDatabaseAsync(userId);
		MessageSheetDb.getInstance(getApplication()).deleteSheet(null, userId);

		AppSettings.getInstance().setDeadline(userId);
	}

	@Override
	public void onResume() {
		super.onResume();
		YSDKApi.onResume(this);
		LogUtils2.info("UserLogin", "onResume ...");
		// The pending flag is consumed here and message 64 is scheduled 3000 ms later; onPause
		// removes it again. For example, if YSDK has not answered 3 s after the user returns to
		// this screen, the WeChat timeout fires.
		if(loginPending){
			loginPending = false;
			handler.removeMessages(64);
			handler.sendEmptyMessageDelayed(64, 3*1000);
		}
		RemarkReporter.insertNormalPage(this, loginMode == LoginMode.PHONE ?
				"23" : "24",
				"99");
	}

	@Override
	protected void onPause() {
		super.onPause();
		YSDKApi.onPause(this);
		handler.removeMessages(64);
		LogUtils2.info("UserLogin", "onPause ...");
	}
	@Override
	public void onResult(BaseParser parser) {
		if (-65528 == parser.getExtraCode()) {
			finish();
		}
	}

	/**
	 * Selects which page id the reports use; the value also decides whether an account login saves
	 * login mode 1.
	 */
	enum LoginMode {
		ACCOUNT,
		PHONE,
	}
}
