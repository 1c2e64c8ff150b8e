/*
 * Activity that completes registration through an open-platform login. It takes an
 * OpenPlatformLoginer from its intent, asks it to fetch user info, and reacts to results that
 * arrive as AppMessages from MessageCenter. A successful fetch leads to loginer.register, and a
 * successful registration opens RegisterSuccess before finishing this screen and any
 * UserLogin.currentActivity. Each failure hides the loading bar and shows a dialog. Its retry
 * listener repeats the fetch or the register step, and its cancel listener finishes the activity.
 * Most lifecycle callbacks are also forwarded to YSDKApi.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.login.YsdkUserListener;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.struct.BaseUserInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.OpenPlatformUserInfoHolder;
import com.galmeto.meshow.account.RegisterSuccess;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.room.struct.UserInfoStruct;
import com.tencent.tmgp.meshow.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.ArrayList;

public class OpenPlatformRegiste extends BaseActivity implements MessageCenter.MessageListener2 {

	/**
	 * Package-private so the retry listeners can show it again; every failure branch in onMsg
	 * hides it.
	 */
	ProgressBar loadingBar;
	/**
	 * Status line; some failure branches put error text here, and the retry listeners reset it to
	 * the syncing string.
	 */
	TextView statusText;
	private final String logTag = "OpenPlatformRegisting";
	/**
	 * Handle returned by MessageCenter.addListener; onDestroy needs it to remove this listener.
	 */
	private String msgHandle;
	/**
	 * Package-private so the dialog listeners can call fetchUserInfo or register on it; it is read
	 * from the intent and released and cleared in onDestroy.
	 */
	OpenPlatformLoginer loginer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, because Android throws if a window
		// feature is requested after content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kk_openpaltform_registe);
		// The loginer arrives serialized in the intent. When it is null, the retry dialog is shown
		// and the setup that needs it is skipped.
		loginer = (OpenPlatformLoginer)getIntent().getSerializableExtra("loginer");
		if (loginer == null) {
			CommonUtils.showRetryDialogRes(this,
					com.galmeto.bangim.R.string.kk_init_failed);
		}
		// YSDKApi and the MessageCenter listener are set up even without a loginer, so the
		// removeListener and YSDKApi.onDestroy calls in onDestroy always have a matching setup.
		YSDKApi.onCreate(this);
		YSDKApi.setUserListener(new YsdkUserListener(this));
		msgHandle = MessageCenter.getInstance().addListener(this);
		if (loginer == null) {
			return;
		}
		ImageView loadingLogo = (ImageView)findViewById(R.id.loading_logo);
		// Picks the loading logo by platform type; types 3 and 4 hide it, and any other type
		// leaves the ImageView as the layout set it.
		switch (loginer.getPlatformType()) {
		case 20:
			loadingLogo.setImageResource(R.drawable.kk_weixin_loading_logo);
			break;
		case 1:
			loadingLogo.setImageResource(R.drawable.kk_qq_loading_logo);
			break;
		case 2:
			loadingLogo.setImageResource(R.drawable.kk_weibo_loading_logo);
			break;
		case 23:
			loadingLogo.setImageResource(R.drawable.kk_alipay_regist_loading);
			break;
		case 3:
			loadingLogo.setVisibility(View.INVISIBLE);
			break;
		case 4:
			loadingLogo.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		loadingBar = (ProgressBar)findViewById(R.id.reg_progress);
		statusText = (TextView)findViewById(R.id.reg_txt);
		// Starts the flow only after loadingBar and statusText are bound, since onMsg and the
		// retry listeners use both.
		loginer.fetchUserInfo(this);
	}
	/**
	 * From here on, lifecycle callbacks call super and then the matching YSDKApi method;
	 * onNewIntent only calls super.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		YSDKApi.onRestart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		YSDKApi.onStop(this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		YSDKApi.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		YSDKApi.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode,resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener first so that teardown is not followed by further onMsg calls.
		MessageCenter.getInstance().removeListener(msgHandle);
		msgHandle = null;
		if (loginer != null) {
			// The null check covers an activity that was started without a loginer extra.
			loginer.release();
		}
		loginer = null;
		YSDKApi.onDestroy(this);
	}
	@Override
	public void onMsg(AppMessage msg) {
		LogUtils2.info(logTag, "onMsg->" + msg.getMessageType());
		// Type 301: a result of -1 shows a retry dialog for the user-info fetch, and any other
		// result goes straight on to register.
		if (msg.getMessageType() == 301) {
			if (msg.getResultCode() == -1) {
				loadingBar.setVisibility(View.GONE);
				statusText.setText(com.galmeto.kkplugin.R.string.get_userinfo_failed);
				CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
				builder.setTitle(R.string.app_name);
				builder.setMessage(this.getString(com.galmeto.kkplugin.R.string.get_userinfo_failed));
				builder.setPositiveButton(com.galmeto.bangim.R.string.kk_retry, new FirstSyncRetryListener(this));
				builder.setNegativeButton(R.string.kk_cancel, new CancelFinishListener(this));
				builder.create().show();
			}
			else {
				LogUtils2.verbose(logTag, "get userinfo success and registe");
				loginer.register(this);
			}
		}
		else if (msg.getMessageType() == 10001006) {
			// Type 10001006: a non-zero result puts the hParam text in the status line and shows
			// the ErrorMessages text for the code, and retry calls register again.
			if (msg.getResultCode() != 0) {
				loadingBar.setVisibility(View.GONE);
				statusText.setText(msg.getStringHParam());
				CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
				builder.setTitle(R.string.app_name);
				builder.setMessage(ErrorMessages.getErrorMessage(msg.getResultCode()));
				builder.setPositiveButton(com.galmeto.bangim.R.string.kk_retry, new RegisterRetryListener(this));
				builder.setNegativeButton(R.string.kk_cancel, new ErrorExitListener(this));
				builder.create().show();
			}
			else {
				// On success the client id is refreshed and the registered flag is set before
				// RegisterSuccess is opened.
				AppSettings.getInstance().refreshClientId();
				AppSettings.getInstance().setRegistered(true);
				int canInvite = msg.getIntParam();
				Intent registeSuccIntent = new Intent(this, RegisterSuccess.class);
				// backClass and roomId are passed on only when the launching intent carried them;
				// a roomId of 0 counts as absent.
				String backClass = getIntent().getStringExtra("backClass");
				long roomId = getIntent().getLongExtra("roomId", 0L);
				if (backClass != null) {
					registeSuccIntent.putExtra("backClass", backClass);
				}
				if (roomId != 0L) {
					registeSuccIntent.putExtra("roomId", roomId);
				}
				if (msg.getData() != null) {
					// Copies msg.getData into a new ArrayList so the intent carries its own list
					// of rooms.
					ArrayList rooms = new ArrayList((ArrayList)msg.getData());
					LogUtils2.info(logTag, "roomList->" + rooms.size());
					registeSuccIntent.putExtra("rooms", rooms);
				}
				registeSuccIntent.putExtra("canInvite", canInvite);
				// Only login platform 4 adds roomLayout 1.
				if (AppSettings.getInstance().getLoginPlatform() == 4) {
					registeSuccIntent.putExtra("roomLayout", 1);
				}
				
				startActivity(registeSuccIntent);
				// Finishes the UserLogin screen held in its static currentActivity as well as this
				// one, so neither stays on the back stack.
				if(UserLogin.currentActivity != null){
					UserLogin.currentActivity.finish();
				}
				finish();
			}
		}
		else if (msg.getMessageType() == 2109) {
			// Type 2109: on success with data, the loginer must also be an
			// OpenPlatformUserInfoHolder, otherwise the cast throws. Its user info is replaced by
			// the returned struct and register starts; otherwise the profile retry dialog appears.
			if (msg.getResultCode() == 0 && msg.getData() != null) {
				UserInfoStruct userInfo = (UserInfoStruct)msg.getData();
				OpenPlatformUserInfoHolder qqLoginHandler = (OpenPlatformUserInfoHolder)loginer;
				LogUtils2.info(logTag, "getToken==" + userInfo.token);
				// The holder's existing token overwrites the one in the message, which the log
				// lines before and after record.
				userInfo.token =  qqLoginHandler.getUserInfo().token;
				LogUtils2.info(logTag, "getToken==" + userInfo.token);
				qqLoginHandler.setUserInfo(userInfo);
				qqLoginHandler.register(this);
			}
			else {
				loadingBar.setVisibility(View.GONE);
				showRetryDialog();
			}
		}else if (msg.getMessageType() == 2121) {
			// Type 2121: the first person of the relation result fills nickname, gender, avatar,
			// openId and userId before register; persons must not be empty, since firstElement
			// throws on an empty Vector.
			if (msg.getResultCode() == 0 && msg.getData() != null) {
				UserRelationRet userRelationRet = (UserRelationRet)msg.getData();
				PersonInfo personInfo = userRelationRet.persons.firstElement();
				// Platform 2 reaches the info through OpenPlatformUserInfoHolder, while any other
				// platform casts the loginer to QqLoginHandler, so it must be of that type.
				if(userRelationRet.platform == 2){
					OpenPlatformUserInfoHolder qqLoginHandler = (OpenPlatformUserInfoHolder)loginer;
					LogUtils2.info(logTag, "getAccess_token==" + qqLoginHandler.getUserInfo().accessToken);
					LogUtils2.info(logTag, "getToken==" + qqLoginHandler.getUserInfo().token);
					BaseUserInfo userInfo = qqLoginHandler.getUserInfo();
					userInfo.nickname = personInfo.nickName;
					// gender becomes 1 only when the profile's gender string equals the literal
					// compared here, else 0.
					userInfo.gender = "男".equals(personInfo.gender)?1:0;
					userInfo.avatarUrl = personInfo.pictureLarge;
					userInfo.openId = personInfo.openId;
					userInfo.userId = personInfo.userId;
					qqLoginHandler.register(this);
				}else{
					QqLoginHandler qqLoginHandler = (QqLoginHandler)loginer;
					LogUtils2.info(logTag, "getToken==" + qqLoginHandler.getUserInfo().token);
					BaseUserInfo userInfo = qqLoginHandler.getUserInfo();
					userInfo.nickname = personInfo.nickName;
					userInfo.gender = "男".equals(personInfo.gender)?1:0;
					userInfo.avatarUrl = personInfo.pictureLarge;
					userInfo.openId = personInfo.openId;
					userInfo.userId = personInfo.userId;
					loginer.register(this);
				}
			}
			else {
				// On failure getData is still read for the platform, and a null result shows the
				// profile retry dialog.
				UserRelationRet userRelationRet = (UserRelationRet)msg.getData();
				// Platform 2 also uses showRetryDialog; other platforms get a dialog whose retry
				// refetches through RelationSyncRetryListener and whose cancel finishes through
				// SyncExitListener.
				if(userRelationRet == null || userRelationRet.platform == 2){
					loadingBar.setVisibility(View.GONE);
					showRetryDialog();
				}else{
					loadingBar.setVisibility(View.GONE);
					statusText.setText(com.galmeto.kkplugin.R.string.get_userinfo_failed);
					CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
					builder.setTitle(R.string.app_name);
					builder.setMessage(this.getString(com.galmeto.kkplugin.R.string.get_userinfo_failed));
					builder.setPositiveButton(com.galmeto.bangim.R.string.kk_retry, new RelationSyncRetryListener(this));
					builder.setNegativeButton(R.string.kk_cancel, new SyncExitListener(this));
					builder.create().show();

				}
			}
		}
	}
	/**
	 * Shared failure dialog for 2109 and some 2121 results: retry refetches user info through
	 * ProfileSyncRetryListener, and cancel finishes through LoadFailExitListener. Callers hide
	 * loadingBar before calling it.
	 */
	private void showRetryDialog() {
		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage(this.getString(com.galmeto.kkplugin.R.string.get_userinfo_failed));
		builder.setPositiveButton(com.galmeto.bangim.R.string.kk_retry, new ProfileSyncRetryListener(this));
		builder.setNegativeButton(R.string.kk_cancel, new LoadFailExitListener(this));
		builder.create().show();
	}
}
