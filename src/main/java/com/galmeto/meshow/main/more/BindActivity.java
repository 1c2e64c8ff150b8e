/*
 * Shows which third-party accounts and phone number are linked to the signed-in user, and starts
 * binding or unbinding them. Each resume re-reads the bound state from AppSettings. A row click
 * either starts a bind flow (the WeChat entry activity or the SMS activity) or opens an
 * UnbindPopup in a PopupManager over a dimming mask. Results arrive later as AppMessages through
 * onMsg; the listener is registered in onCreate and removed in onDestroy. onMsg updates the row
 * progress bars, the bound flags and AppSettings, and counts down pendingRequests to close the
 * loading dialog opened by fetchBindAccounts.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.MessageCenter.MessageListener2;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.LoginDbHelper;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.struct.UserInfoStruct;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.util.DensityDialog;
import com.tencent.tmgp.meshow.R;

/**
 * Implements MessageListener2 so MessageCenter can deliver results to onMsg; the row views and
 * flags below are read and written from both the click handlers and onMsg.
 */
@SuppressLint("ResourceAsColor")
public class BindActivity extends BaseActivity implements MessageListener2 {
	private final static String logTag = BindActivity.class.getSimpleName();
	/**
	 * Package name looked up by isWechatInstalled before the WeChat login activity is started.
	 */
	private final String WECHAT_PACKAGE = "com.tencent.mm";
	private final String WEIXIN_URL = "http://weixin.qq.com/m";
	/**
	 * Type code passed to UnbindPopup.setType; the same scheme appears as literals elsewhere: 1
	 * for QQ, 2 for Weibo, 20 for WeChat and -4 for the phone.
	 */
	private final int QQ_TYPE = 1;
	private final int WEIBO_TYPE = 2;

	/**
	 * Assigned only by fetchBindAccounts when at least one request is pending, and set back to
	 * null by dismissLoading.
	 */
	LoadingDialog loadingDialog;
	
	/**
	 * Key returned by MessageCenter.addListener; onDestroy needs it to unregister this activity.
	 */
	private String listenerKey;

	private TextView weiboName;
	private TextView qqName;
	private TextView wxName;
	private TextView phoneName;
	private RelativeLayout weiboBindView;
	private RelativeLayout qqBindView;
	private RelativeLayout wxBindView;
	private View phoneIdentifyView;
	private ImageView weiboArrow;
	private ImageView qqArrow;
	private ImageView wxArrow;
	private ImageView phoneIdentifyArrow;
	private ProgressBar weiboProgress;
	private ProgressBar qqProgress;
	private ProgressBar wxProgress;
	private ProgressBar phoneProgress;
	private ProgressBar phoneIdentifyProgress;

	private TextView phoneIdentifyName;
	/**
	 * refreshBindState only ever sets the first four flags to true; they go back to false only
	 * through the unbind branches of onMsg, while isPhoneIdentified is set both ways on every
	 * refresh.
	 */
	private boolean isQqBound;
	private boolean isWeiboBound;
	private boolean isWxBound;
	private boolean isPhoneBound = false;
	private boolean isPhoneIdentified = false;

	/**
	 * Hosts the unbind popup over the root view; every click handler returns at once while it is
	 * showing, so at most one popup is open.
	 */
	PopupManager rootViewController;
	/**
	 * One popup instance is reused for all rows, so each click resets its type, callback and root
	 * click listener before showing it.
	 */
	private UnbindPopup bindStateHelper;
	/**
	 * Collects the PageResult requests queued by fetchBindAccounts and is released in onDestroy.
	 */
	private SnsManager snsManager = new SnsManager();

	/**
	 * Count of account-list replies still awaited: raised once per queued request, lowered in
	 * onMsg for types 10001043 and 10005001, and clamped at zero when the loading dialog is
	 * closed.
	 */
	private int pendingRequests;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_bind_account);
		// Registered before fetchBindAccounts runs, so replies to the requests queued below can
		// reach onMsg.
		listenerKey = MessageCenter.getInstance().addListener(this);

		initViews();
		// Mode 3 sets both bits 0x01 and 0x02, so both lists are requested, but only when binding
		// is required and no account is bound yet.
		if (AppSettings.getInstance().isBindRequired()) {
			if (!AppSettings.getInstance().hasBindAccount()) {
				fetchBindAccounts(3);
			}
		}
	}

	/**
	 * modes is a bit mask: 0x01 queues the notice request and 0x02 the props-use request for the
	 * current user id. A request that comes back null is neither queued nor counted. Example:
	 * modes 3 with both requests non-null adds 2 to pendingRequests and shows the loading dialog;
	 * modes 2 with a null request adds nothing.
	 */
	private void fetchBindAccounts(int modes) {
		if ((modes & 0x01) != 0) {
			PageResult noticeList = HttpManager.getInstance().createNoticeRequest();
			if (noticeList!= null) {
				snsManager.addPageResult(noticeList);
				pendingRequests++;
			}
		}
		if ((modes & 0x02) != 0) {
			PageResult propsUseList= HttpManager.getInstance().createPropsUseRequest(AppSettings.getInstance().getUserId());
			if (propsUseList != null ) {
				snsManager.addPageResult(propsUseList);
				pendingRequests++;
			}
		}

		// Tests the running total, so the dialog is also shown when only requests from an earlier
		// call are still outstanding.
		if (pendingRequests > 0) 
			loadingDialog = CommonUtils.showProgressDialog(BindActivity.this, null, getString(R.string.kk_geting_bindaccount), false, true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtils2.verbose(logTag, ">>>>>>>>>>>>>>>>>>onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume so that rows changed while another activity was on top, such
		// as the SMS bind screen, show AppSettings' current values.
		refreshBindState();
		super.onResume();
		RemarkReporter.insertNormalPage(this, "162", "99");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		RemarkReporter.insertNormalPage(this, "162", "97");
	}

	/**
	 * Caches every view the other methods touch, so it must run after setContentView and before
	 * refreshBindState; onCreate always runs before onResume, which keeps that order.
	 */
	private void initViews() {

		TextView textView = (TextView) findViewById(R.id.kk_title_text);
		textView.setText(com.galmeto.bangim.R.string.more_count_bind);
		ImageView finishBtn = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);   
		// The back arrow in the title bar closes the screen through FinishBindListener rather than
		// onBackPressed, so the page report in onBackPressed is not sent for it.
		finishBtn.setOnClickListener(new FinishBindListener(this));

		View right = findViewById(R.id.right_bt);
		right.setVisibility(View.INVISIBLE);

		weiboName = (TextView) findViewById(R.id.weibo_name);
		qqName = (TextView) findViewById(R.id.qq_name);
		wxName = (TextView) findViewById(R.id.wx_name);
		weiboArrow = (ImageView) findViewById(R.id.weibo_arrow);
		qqArrow = (ImageView) findViewById(R.id.qq_arrow);
		wxArrow = (ImageView) findViewById(R.id.wx_arrow);
		weiboProgress = (ProgressBar) findViewById(R.id.weibo_progress_bar);
		qqProgress = (ProgressBar) findViewById(R.id.qq_progress_bar);
		wxProgress = (ProgressBar) findViewById(R.id.wx_progress_bar);

		// The popup manager is tied to the root view, and bindStateHelper is created once here and
		// reused by every row.
		rootViewController = new PopupManager(findViewById(com.galmeto.bangim.R.id.rootview));
		bindStateHelper = new UnbindPopup(this);

		phoneName = (TextView) findViewById(R.id.phone_name);
		phoneProgress = (ProgressBar) this.findViewById(R.id.phone_progress_bar);

		phoneIdentifyName = (TextView) findViewById(R.id.phone_identify_name);
		phoneIdentifyProgress = (ProgressBar) findViewById(R.id.phone_identify_progress_bar);
		phoneIdentifyArrow = (ImageView) findViewById(R.id.phone_identify_arrow);
		phoneIdentifyView = findViewById(R.id.phone_identify_view);

		qqBindView = (RelativeLayout) findViewById(R.id.qq_bind_view);
		wxBindView = (RelativeLayout) findViewById(R.id.wx_bind_view);
		weiboBindView = (RelativeLayout) findViewById(R.id.weibo_bind_view);
	}

	/**
	 * When Weibo is bound, unbinding is allowed if the login type is -1, or QQ is bound with a
	 * stored QQ token, or WeChat is bound with a stored WeChat token, or any phone number is
	 * stored. When Weibo is not bound, only a stored phone number decides. Example: Weibo and QQ
	 * bound, empty QQ token, no WeChat, no phone, login type 2 gives false.
	 */
	private boolean canUnbindWeibo() {
		int loginType = AppSettings.getInstance().getLoginType();
		boolean canUnbind = true;
		if (isWeiboBound) {

			if ((loginType == -1) || (isQqBound && !TextUtils.isEmpty(AppSettings.getInstance().getQqToken())) || 
					(isWxBound && !TextUtils.isEmpty(AppSettings.getInstance().getWxToken()) ||
							!TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber()))) 
				canUnbind = true;
			else
				canUnbind = false;

		} else {
			if (!TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())) 
				return true;
			else
				return false;
		}
		return canUnbind;
	}

	/**
	 * Same rule as canUnbindWeibo, seen from WeChat: another login must remain, meaning login type
	 * -1, Weibo or QQ bound with its token, or a phone number.
	 */
	private boolean canUnbindWeixin() {
		int loginType = AppSettings.getInstance().getLoginType();
		boolean canUnbind = true;
		if (isWxBound) {

			if ((loginType == -1) ||(isWeiboBound && !TextUtils.isEmpty(AppSettings.getInstance().getWeiboToken())) || 
					(isQqBound && !TextUtils.isEmpty(AppSettings.getInstance().getQqToken()) ||
							!TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber()))) 
				canUnbind = true;
			else
				canUnbind = false;
		} else {
			if (!TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())) 
				return true;
			else
				return false;
		}

		return canUnbind;
	}

	/**
	 * Same rule as canUnbindWeibo, seen from QQ: login type -1, Weibo or WeChat bound with its
	 * token, or a stored phone number lets it through.
	 */
	private boolean canUnbindQq() {
		int loginType = AppSettings.getInstance().getLoginType();
		boolean canUnbind = true;
		if (isQqBound) {

			if ((loginType == -1) || (isWeiboBound && !TextUtils.isEmpty(AppSettings.getInstance().getWeiboToken())) ||
					(isWxBound && !TextUtils.isEmpty(AppSettings.getInstance().getWxToken()) ||
							!TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())))
				canUnbind = true;
			else
				canUnbind = false;

		} else {
			if (!TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())) 
				return true;
			else
				return false;
		}

		return canUnbind;
	}

	/**
	 * Needs a network type above zero. If WeChat is not bound, this starts the WeChat login, whose
	 * results come back to onMsg. If it is bound, this opens the unbind popup only when
	 * canUnbindWeixin allows it; otherwise it shows a toast.
	 */
	public void onWeixinBindClick(View v) {
		if(rootViewController.isShowing())
			return;

		if (CommonUtils.getNetworkType(this) > 0) {
			if (!isWxBound) {
				startWechatLogin();
			} else {
				// The dismiss listener is set before the canUnbind check, so it is replaced even
				// when the toast path shows no popup.
				rootViewController.setOnDismissListener(new BindPopupDismissListener(this));
				if (canUnbindWeixin()) {
					bindStateHelper.setType(20, true);
					bindStateHelper.setWeixinCallback(new WeixinUnbindCallbackImpl(this));
					bindStateHelper.setRootClickListener(new PhoneBindClickListener(this));
					rootViewController.setContent(bindStateHelper);
					// The popup is placed, then shown, and showBindMask(0) dims the screen behind
					// it.
					rootViewController.showAtTop(Gravity.BOTTOM);
					rootViewController.show();
					this.showBindMask(0);
				} else {
					CommonUtils.showShortToastRes(BindActivity.this, com.galmeto.bangim.R.string.more_count_un_bind_failed_un);
				}
			}
		} else {
			CommonUtils.showShortToastRes(BindActivity.this, R.string.kk_error_no_network);   
		}
	}

	public void onQQBindClick(View v) {
		if(rootViewController.isShowing())
			return;

		if (CommonUtils.getNetworkType(this) > 0) {
			if (!isQqBound) {
				trackQqBind();
			} else {
				// Mirrors the WeChat unbind path, with QQ_TYPE and the QQ callback and its own
				// dismiss and root click listeners.
				rootViewController.setOnDismissListener(new BindPopupDismissHandler(this));
				if (canUnbindQq()) {
					bindStateHelper.setType(QQ_TYPE, true);
					bindStateHelper.setQqCallback(new QqUnbindCallbackImpl(this));
					bindStateHelper.setRootClickListener(new PhoneUnbindClickListener(this));
					rootViewController.setContent(bindStateHelper);
					rootViewController.showAtTop(Gravity.BOTTOM);
					rootViewController.show();
					this.showBindMask(0);
				} else {
					CommonUtils.showShortToastRes(BindActivity.this, com.galmeto.bangim.R.string.more_count_un_bind_failed_un);
				}
			}
		} else {
			CommonUtils.showShortToastRes(BindActivity.this, R.string.kk_error_no_network);
		}
	}

	public void onWeiboBindClick(View v) {
	}

	/**
	 * If no phone is bound, this opens ForgotPassWordActivity with phoneSmsType 10001018, the same
	 * value onMsg handles as a message type by refetching the props-use list. If a phone is bound,
	 * the unbind popup of type -4 is offered without any canUnbind check.
	 */
	public void onPhoneBindClick(View v) {
		if(rootViewController.isShowing())
			return;

		if (CommonUtils.getNetworkType(this) > 0) {
			if (!isPhoneBound) {
				Intent intent = new Intent(this, ForgotPassWordActivity.class);
				intent.putExtra("phoneSmsType",	10001018);
				startActivity(intent);
				RemarkReporter.insertNormalPage(this, "162", "16204");
			} else {
				rootViewController.setOnDismissListener(new BindPopupDismissCallback(this));
				bindStateHelper.setType(-4, true);
				bindStateHelper.setPhoneCallback(new PhoneUnregisterCallbackImpl(this));
				bindStateHelper.setRootClickListener(new BindClickListener(this));
				rootViewController.setContent(bindStateHelper);
				rootViewController.showAtTop(Gravity.BOTTOM);
				rootViewController.show();
				this.showBindMask(0);
			}
		} else {
			CommonUtils.showShortToastRes(BindActivity.this,
					R.string.kk_error_no_network);
		}
	}

	/**
	 * Acts only while the number is unidentified; refreshBindState also makes this row unclickable
	 * once an identified number is stored.
	 */
	public void onPhoneIdentifyClick(View v) {
		if(rootViewController.isShowing())
			return;

		if (CommonUtils.getNetworkType(this) > 0) {
			if (!isPhoneIdentified) {
				Intent intent = new Intent(this, ForgotPassWordActivity.class);
				intent.putExtra("phoneSmsType",	40000019);
				startActivity(intent);
			}
		} else {
			CommonUtils.showShortToastRes(BindActivity.this, R.string.kk_error_no_network);
		}
	}

	/**
	 * Makes the overlay frame visible; type 0 gives a half-black foreground and any other type a
	 * transparent one.
	 */
	final void showBindMask(int type) {
		FrameLayout view = (FrameLayout) findViewById(R.id.kk_bind_hind_layout);
		view.setVisibility(View.VISIBLE);

		if (type == 0) {
			view.setForeground(new ColorDrawable(getResources().getColor(com.galmeto.bangim.R.color.kk_black_50)));
		} else
			view.setForeground(new ColorDrawable(getResources().getColor(com.galmeto.bangim.R.color.transparent)));
	}

	/**
	 * 绑定取消绑定
	 * 
	 */
	DensityDialog bindDialog;
	/**
	 * Shared by every phone-type dialog built in showBindDialog; editText and okButton are
	 * reassigned on each call, so they always point at the latest dialog's views.
	 */
	private TextWatcher phoneTextWatcher = new PhoneTextWatcher(this);
	EditText editText;
	Button okButton;

	/**
	 * Builds a new dialog on every call and keeps it in bindDialog, which onMsg dismisses after a
	 * phone unbind succeeds. pos picks the texts: 1 for QQ, 2 for Weibo, 20 for WeChat. -4 and any
	 * other value show the phone texts, reveal the phone field and start with OK disabled.
	 * Example: showBindDialog(7) behaves exactly like showBindDialog(-4).
	 */
	public void showBindDialog(int pos) {
		bindDialog = new DensityDialog(this, 300, 200, R.layout.kk_layout_dialog, com.galmeto.bangim.R.style.Theme_KKDialog);
		bindDialog.setCanceledOnTouchOutside(false);

		TextView message = (TextView) bindDialog.findViewById(com.galmeto.kkplugin.R.id.message);
		TextView text = (TextView) bindDialog.findViewById(com.galmeto.bangim.R.id.text);
		editText = (EditText) bindDialog.findViewById(R.id.phone_edit);
		okButton = (Button) bindDialog.findViewById(R.id.dialog_button_ok);
		Button cancelButton = (Button) bindDialog.findViewById(R.id.dialog_button_cancel);
		switch (pos) {
		case 1:
			message.setText(com.galmeto.bangim.R.string.not_bind_qq_title);
			text.setText(com.galmeto.bangim.R.string.not_bind_qq_info);
			break;
		case -4:
			message.setText(com.galmeto.bangim.R.string.not_bind_phone_title);
			text.setText(com.galmeto.bangim.R.string.not_bind_phone_info);
			editText.setVisibility(View.VISIBLE);
			editText.addTextChangedListener(phoneTextWatcher);
			okButton.setEnabled(false);
			break;
		case 2:
			message.setText(com.galmeto.bangim.R.string.not_bind_weibo_title);
			text.setText(com.galmeto.bangim.R.string.not_bind_weibo_info);
			break;
		case 20:
			message.setText(com.galmeto.bangim.R.string.not_bind_weixin_title);
			text.setText(com.galmeto.bangim.R.string.not_bind_weixin_info);
			break;
		default:
			message.setText(com.galmeto.bangim.R.string.not_bind_phone_title);
			text.setText(com.galmeto.bangim.R.string.not_bind_phone_info);
			editText.setVisibility(View.VISIBLE);
			editText.addTextChangedListener(phoneTextWatcher);
			okButton.setEnabled(false);
			break;
		}
		okButton.setText(com.galmeto.bangim.R.string.not_bind_phone);
		cancelButton.setText(com.galmeto.bangim.R.string.not_bind_phone_cancel);
		okButton.setTextColor(getResources().getColor(com.galmeto.kkcommon.R.color.kk_custom_dialog_btn_stake_color));
		// The listener is given pos, so the OK action knows which case the dialog was built for.
		okButton.setOnClickListener(new BindCancelClickListener(this, pos));

		cancelButton.setOnClickListener(new BindDismissClickListener(this));

		bindDialog.show();
	}

	/**
	 * The alert cannot be cancelled, so the user must choose between setting a password and the
	 * next-time button.
	 */
	final void showUnbindPhoneWarn() {
		AlertDialogBuilder alertBuilder = new AlertDialogBuilder(this);
		alertBuilder.setCancelable(false);
		alertBuilder.setMessage(com.galmeto.bangim.R.string.not_unbind_phone_warn_password);
		alertBuilder.setPositiveButton(com.galmeto.kkplugin.R.string.kk_main_set_pwd_dialog_title,
				new BindSetPasswordDialogListener(this));
		alertBuilder.setNegativeButton(com.galmeto.bangim.R.string.kk_next_time,
				new BindDismissDialogListener(this));
		alertBuilder.create().show();
	}

	private void trackQqBind() {
		RemarkReporter.insertNormalPage(this, "162", "16202");
	}

	/**
	 * Returns early when WeChat is missing, because isWechatInstalled has already shown the
	 * install prompt. The entry activity is loaded by name under this app's package; if that class
	 * is absent, the exception is only printed and nothing starts.
	 */
	private void startWechatLogin() {
		if (!isWechatInstalled())
			return;
		Class cLass = null;
		try {
			cLass = Class.forName(getPackageName()
					+ ".wxapi.WXEntryActivity");
			Intent intent = new Intent(this, cLass);
			intent.putExtra("loginType", "wechat_login");
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops MessageCenter from calling onMsg on views of a destroyed
		// activity; clearing the key prevents a second removal with the same key.
		MessageCenter.getInstance().removeListener(listenerKey);
		listenerKey = null;

		snsManager.release();
	}

	/**
	 * Re-reads every row from AppSettings and hides any progress bar left from a bind in progress.
	 * It is called from onResume and from onMsg after an account list arrives. Phone numbers are
	 * shown masked through CommonUtils.maskMiddleDigits.
	 */
	@SuppressLint("ResourceAsColor")
	private void refreshBindState() {
		weiboProgress.setVisibility(View.INVISIBLE);
		weiboName.setVisibility(View.VISIBLE);
		qqProgress.setVisibility(View.INVISIBLE);
		qqName.setVisibility(View.VISIBLE);
		wxProgress.setVisibility(View.INVISIBLE);
		wxName.setVisibility(View.VISIBLE);
		phoneProgress.setVisibility(View.INVISIBLE);
		phoneName.setVisibility(View.VISIBLE);
		
		if (AppSettings.getInstance().hasWeiboAccount()) {
			isWeiboBound = true;
			weiboName.setText(AppSettings.getInstance().getWeiboName());
			weiboArrow.setVisibility(View.INVISIBLE);
		} else {
			weiboName.setText(com.galmeto.bangim.R.string.more_count_bind_account_none);
			weiboArrow.setVisibility(View.VISIBLE);
		}

		if (AppSettings.getInstance().hasWxAccount()) {
			isWxBound = true;
			wxName.setText(AppSettings.getInstance().getWxName());
			wxArrow.setVisibility(View.INVISIBLE);
		} else {
			wxName.setText(com.galmeto.bangim.R.string.more_count_bind_account_none);
			wxArrow.setVisibility(View.VISIBLE);
		}

		if (AppSettings.getInstance().hasQqAccount()) {
			isQqBound = true;
			qqName.setText(AppSettings.getInstance().getQqName());
			qqArrow.setVisibility(View.INVISIBLE);
		} else {
			qqName.setText(com.galmeto.bangim.R.string.more_count_bind_account_none);
			qqArrow.setVisibility(View.VISIBLE);
		}
		
		String phoneNum = AppSettings.getInstance().getPhoneNumber();
		if (!TextUtils.isEmpty(phoneNum)) {
			isPhoneBound = true;
			phoneName.setText(CommonUtils.maskMiddleDigits(phoneNum));
			// A stored phone number re-enables the QQ and Weibo rows that onMsg may have disabled
			// after a phone unbind.
			qqBindView.setEnabled(true);
			weiboBindView.setEnabled(true);
		} else {
			phoneName.setText(com.galmeto.bangim.R.string.more_count_bind_account_none);
		}
		
		phoneIdentifyProgress.setVisibility(View.INVISIBLE);
		phoneIdentifyName.setVisibility(View.VISIBLE);
		// A missing or empty identified number counts as unidentified.
		String identifyNumber = AppSettings.getInstance().getIdentifyNumber();
		if (TextUtils.isEmpty(identifyNumber)) {
			isPhoneIdentified = false;
			phoneIdentifyName.setText(com.galmeto.bangim.R.string.more_count_phone_identify_none);
			phoneIdentifyArrow.setVisibility(View.VISIBLE);
			phoneIdentifyView.setClickable(true);
		} else {
			isPhoneIdentified = true;
			phoneIdentifyName.setText(CommonUtils.maskMiddleDigits(identifyNumber));
			phoneIdentifyArrow.setVisibility(View.INVISIBLE);
			phoneIdentifyView.setClickable(false);
		}
	}

	/**
	 * Result codes 1100102 and 1100103 get the same toast as a refused canUnbind check; any other
	 * code gets the general unbind-failure toast.
	 */
	private void handleUnbindError(AppMessage msg) {
		if (msg.getResultCode() == 1100102 || msg.getResultCode() == 1100103) {
			CommonUtils.showShortToastRes(BindActivity.this, com.galmeto.bangim.R.string.more_count_un_bind_failed_un);
		} else {
			CommonUtils.showShortToastRes(BindActivity.this, com.galmeto.bangim.R.string.more_count_un_bind_failed);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onMsg(AppMessage msg) {
		if (msg.getResultCode() == 30001005) {
			// isFinishing prevents a dialog from being shown on an activity that is closing.
			if (!isFinishing()) {
				RoomUtils.showReloginDialog(this, getString(R.string.app_name),
						getString(com.galmeto.bangim.R.string.kk_error_http_invalid_token), false);
			}
		} else {

			switch (msg.getMessageType()) {

			// 微信登录
			case 2108:
				if (msg.getResultCode() == 0) {// 三方登录成功
					if (msg.getData() != null) {
						UserInfoStruct wechatEntiy = (UserInfoStruct) msg
								.getData();
						LogUtils2.info(logTag, "wechatEntiy = " + wechatEntiy.toString());
						// Saves the openId, tokens and expiry from the received UserInfoStruct as
						// the WeChat login, then passes the access token and openId to
						// createQqLoginRequest.
						UserSettings.getInstance().saveWxLogin(wechatEntiy.openId, wechatEntiy.accessToken, wechatEntiy.refreshToken,wechatEntiy.expiresIn);

						HttpManager.getInstance().createQqLoginRequest(wechatEntiy.accessToken,wechatEntiy.openId);
					}

				} else {
					CommonUtils.showShortToast(this, getString(com.galmeto.bangim.R.string.kk_error_weibo_server));
				}
				break;
			case 2109:
				if (msg.getResultCode() == 0) {// 成功
					// On success this posts a 100890 message, which onMsg answers by showing the
					// WeChat progress bar, then calls createMessageRequest with the unionId and
					// 20, the WeChat type code. On failure it posts a 10001009 bind-result message
					// carrying the error text for this result code.
					UserInfoStruct wechatLoginEntiy = (UserInfoStruct) msg.getData();
					LogUtils2.info(logTag, "wechatLoginEntiy = " + wechatLoginEntiy.toString());
					MessageCenter.getInstance()
							.postMessage(
									new AppMessage(100890, 0, 
											0, null, null,null));
					
					HttpManager.getInstance().createMessageRequest(
							wechatLoginEntiy.unionId, 20);
					
				} else {
					MessageCenter.getInstance().postMessage(
							new AppMessage(10001009,
									-1, -1, ErrorMessages
											.getErrorMessage(msg.getResultCode()), null,null));
				}
				break;

			case 2110:
				if (msg.getData() != null) {

				}
				break;
			case 10001009:
				// 绑定结果
				int bindMessageInt = msg.getIntParam();
				String msgHStr = msg.getStringHParam();
				switch (bindMessageInt) {
				case 1:// QQ
					qqProgress.setVisibility(View.INVISIBLE);
					qqName.setVisibility(View.VISIBLE);
					break;
				case 2:// 微博
					weiboProgress.setVisibility(View.INVISIBLE);
					weiboName.setVisibility(View.VISIBLE);
					break;
				case 20://微信
					wxProgress.setVisibility(View.INVISIBLE);
					wxName.setVisibility(View.VISIBLE);
					break;
				}
				if (msg.getResultCode() == 0) {// 成功
					switch (bindMessageInt) {
					case 2:// 微博
						if(msgHStr!=null)
							AppSettings.getInstance().setWeiboToken(msgHStr);
						isWeiboBound = true;
						AppSettings.getInstance().setWeiboBound(true);
						weiboName.setText(AppSettings.getInstance().getWeiboName());
						weiboArrow.setVisibility(View.INVISIBLE);
						CommonUtils.showShortToastRes(BindActivity.this,com.galmeto.bangim.R.string.more_count_bind_success_weibo);
						break;
					case 1:// QQ
						if(msgHStr!=null)
							AppSettings.getInstance().setQqToken(msgHStr);
						isQqBound = true;
						AppSettings.getInstance().setQqBound(true);
						qqName.setText(AppSettings.getInstance().getQqName());
						qqArrow.setVisibility(View.INVISIBLE);
						CommonUtils.showShortToastRes(BindActivity.this,com.galmeto.bangim.R.string.more_count_bind_success_qq);
						break;
					case 20://微信
						if(msgHStr!=null)
							AppSettings.getInstance().setWxToken(msgHStr);
						isWxBound = true;
						AppSettings.getInstance().setWxBound(true);
						wxName.setText(AppSettings.getInstance().getWxName());
						wxArrow.setVisibility(View.INVISIBLE);
						CommonUtils.showShortToastRes(BindActivity.this,com.galmeto.bangim.R.string.more_count_bind_success_weixin);
						break;
					}
				} else {
					if (msg.getResultCode() == 1090102) {
						CommonUtils.showShortToastRes(BindActivity.this, com.galmeto.bangim.R.string.kk_more_count_bind_failed);
						switch (bindMessageInt) {
						case 2:// 微博
							AppSettings.getInstance().setWeiboLoginValid(false);
							break;
						case 1://QQ
							AppSettings.getInstance().setQqLoginValid(false);
							break;
						case 20://微信
							AppSettings.getInstance().setWxLoginValid(false);
							break;
						}
					} else {
						CommonUtils.showShortToast(BindActivity.this, ErrorMessages.getErrorMessage(msg.getResultCode()));
					}
				}
				break;

			default:
				break;
			}

			
			// Types 10088, 10089 and 100890 only switch the QQ, Weibo and WeChat rows to their
			// progress bars; the bind and unbind results above switch them back.
			if (msg.getMessageType() == 10088) {
				qqProgress.setVisibility(View.VISIBLE);
				qqName.setVisibility(View.INVISIBLE);
			} else if (msg.getMessageType() == 10089) {
				weiboProgress.setVisibility(View.VISIBLE);
				weiboName.setVisibility(View.INVISIBLE);
			} else if (msg.getMessageType() == 100890) {
				wxProgress.setVisibility(View.VISIBLE);
				wxName.setVisibility(View.INVISIBLE);
			} else if (msg.getMessageType() == 10001018) {
				if (msg.getResultCode() == 0) {
					// Mode 0x2 refetches only the props-use list for the current user id.
					fetchBindAccounts(0x2);
				}
			} else if (msg.getMessageType() == 10001042) {
				// Result of a phone unbind. On success it refetches the props-use list and clears
				// the phone state. It disables the QQ or Weibo row when that account can no longer
				// be unbound, no phone number is stored and the GPS flag is unset; for Weibo, the
				// login-window flag must also be set. Finally it queues the message's string
				// parameter into LoginDbHelper.
				phoneName.setVisibility(View.VISIBLE);
				phoneProgress.setVisibility(View.INVISIBLE);
				dismissLoading();
				if (msg.getResultCode() == 0) { // 解绑成功
					fetchBindAccounts(0x2);
					AppSettings.getInstance().setPhoneLoginValid(false);
					isPhoneBound = false;
					phoneName.setText(com.galmeto.bangim.R.string.more_count_bind_account_none);
					CommonUtils.showShortToast(BindActivity.this,
							getString(com.galmeto.bangim.R.string.more_count_un_bind_phone_success));

					String phoneNumber = AppSettings.getInstance().getPhoneNumber();
					boolean canShowQQ = canUnbindQq();
					if (!canShowQQ && !AppSettings.getInstance().getHasShowGps()
							&& TextUtils.isEmpty(phoneNumber)) {
						qqBindView.setEnabled(false);
					}
					boolean isLoginFlag = AppSettings.getInstance().isNeedShowLoginWindow();
					if (!canUnbindWeibo() && isLoginFlag && !AppSettings.getInstance().getHasShowGps()
							&& TextUtils.isEmpty(phoneNumber)) {
						weiboBindView.setEnabled(false);
					}

					if (bindDialog != null && bindDialog.isShowing()) {
						bindDialog.dismiss();
					}

					LoginDbHelper loginDbHelper = LoginDbHelper.getInstance(getApplicationContext());
					loginDbHelper.enqueueOperation(msg.getStringHParam(),null, 0, 1);
				}

			} else if (msg.getMessageType() == 10001043
					|| msg.getMessageType() == 10005001) {
				// Success re-reads all rows. Failure first sets pendingRequests to 0, so the
				// decrement below always closes the dialog. Example: with 2 pending, a success
				// leaves 1 and the dialog stays; a second success leaves 0 and closes it.
				if(msg.getResultCode() == 0)
				{
					refreshBindState();
				}
				else 
				{
					CommonUtils.showShortToastRes(BindActivity.this, R.string.kk_get_bindaccount_failed);
					pendingRequests = 0;
				}
				
				if(--pendingRequests <= 0) {
					pendingRequests = 0;
					dismissLoading();
				}
			} else if (msg.getMessageType() == 10001010) {
				// 解绑结果
				dismissLoading();
				// Unbind results keyed by intParam 2, 1 or 20. On success the account is marked
				// invalid and unbound in AppSettings, its row shows the none text and the arrow
				// again, and a success toast appears; failures go to handleUnbindError.
				int bindMessageType = msg.getIntParam();
				switch (bindMessageType) {
				case 2:// 微博
					weiboName.setVisibility(View.VISIBLE);
					weiboProgress.setVisibility(View.INVISIBLE);
					dismissLoading();
					if (msg.getResultCode() == 0) { // 解绑成功
						AppSettings.getInstance().setWeiboLoginValid(false);
						unbindQq();
						isWeiboBound = false;
						AppSettings.getInstance().setWeiboBound(false);
						weiboName.setText(com.galmeto.bangim.R.string.more_count_bind_account_none);
						weiboArrow.setVisibility(View.VISIBLE);
						CommonUtils.showShortToast(BindActivity.this,
								getString(com.galmeto.bangim.R.string.more_count_un_bind_success));
					} else
					{
						handleUnbindError(msg);
					}
					break;
				case 1:// QQ
					qqName.setVisibility(View.VISIBLE);
					qqProgress.setVisibility(View.INVISIBLE);
					dismissLoading();
					if (msg.getResultCode() == 0) {
					
						AppSettings.getInstance().setQqLoginValid(false);
						unbindWeibo();
						isQqBound = false;
						AppSettings.getInstance().setQqBound(false);
						qqName.setText(com.galmeto.bangim.R.string.more_count_bind_account_none);
						qqArrow.setVisibility(View.VISIBLE);
						CommonUtils.showShortToast(BindActivity.this,
								getString(com.galmeto.bangim.R.string.more_count_un_bind_success));
					} else {
						handleUnbindError(msg);
					}
					break;
				case 20://微信
					wxName.setVisibility(View.VISIBLE);
					wxProgress.setVisibility(View.INVISIBLE);
					if (msg.getResultCode() == 0) {// 成功
						AppSettings.getInstance().setWxLoginValid(false);
						unbindWeixin();
						isWxBound = false;
						AppSettings.getInstance().setWxBound(false);
						wxName.setText(com.galmeto.bangim.R.string.more_count_bind_account_none);
						wxArrow.setVisibility(View.VISIBLE);
						CommonUtils.showShortToast(BindActivity.this,
								getString(com.galmeto.bangim.R.string.more_count_un_bind_success));
					} else {
						handleUnbindError(msg);
					}
					break;
				default:
					break;
				}

			}

		}

	}

	/**
	 * Asks PackageManager for the WeChat package; NameNotFoundException leaves packageInfo null.
	 * When the package is missing, this shows the install prompt itself and returns false, so
	 * callers only need to return.
	 */
	public boolean isWechatInstalled() {
		boolean isWechatInstalled = true;
		PackageInfo packageInfo = null;   
		try {  
			packageInfo = getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);  
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();  
		}  
		isWechatInstalled = packageInfo != null;
		if (!isWechatInstalled) {
			showConfirmDialog(this, com.galmeto.kkplugin.R.string.wechat_not_install, com.galmeto.kkplugin.R.string.wechat_title_tip, com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm);
			return false;
		}

		return isWechatInstalled;
	}
	
	/**
	 * The positive button uses BindCancelDialogListener and the negative one
	 * BindDismissDialogListener; touching outside the dialog does not close it.
	 */
	private void showConfirmDialog(Context context, int resId, int titleId, int confirmTextId,
			int cancelTextId) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setMessage(resId);
		builder.setPositiveButton(confirmTextId, new BindCancelDialogListener(this));
		builder.setNegativeButton(cancelTextId, new BindDismissDialogListener(this));
		builder.setTouchOutsideCancelable(Boolean.valueOf(false));
		builder.create().show();
	}
	
	/**
	 * Sets the field to null after dismissing, so a repeated call does nothing; any exception from
	 * dismiss is printed and swallowed.
	 */
	private void dismissLoading() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a VIEW intent in the browsable category for WEIXIN_URL; if no activity can handle it,
	 * the exception is printed and nothing else happens.
	 */
	final void openWechatPage() {// 在浏览器中打开微信页面
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			Uri content_url = Uri.parse(WEIXIN_URL);
			intent.setData(content_url);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when the login type is neither -1 nor 4, 3, 20 or 2. It then asks AppSettings to
	 * unbind the stored QQ token with type 1, or logs an error when no token is stored. Example:
	 * login type 1 unbinds; login type 20 does nothing.
	 */
	private void unbindQq() {
		int data = AppSettings.getInstance().getLoginType();
		if (data != -1) {
			if (data != 4
					&& data != 4
					&& data != 3
					&& data != 20
					&& data != 2) {
				String token =  AppSettings.getInstance().getQqToken();
				if (token != null) {
					AppSettings.getInstance().unbindAccount(token, 1);
				} else
					LogUtils2.error(logTag, "just one usable account unbind....");
			}
		}
	}

	/**
	 * Acts only when the login type is neither -1 nor 4, 3, 20 or 1. It then unbinds the stored
	 * Weibo token with type 2, or logs an error when the token is null.
	 */
	private void unbindWeibo() {
		int data = AppSettings.getInstance().getLoginType();
		if (data != -1) {
			if (
				data != 4
					&& data != 4
					&& data != 3
					&& data != 20
					&& data != 1) {
				String token =  AppSettings.getInstance().getWeiboToken();
				if (token != null)
					AppSettings.getInstance().unbindAccount(token, 2);
				else
					LogUtils2.error(logTag, "just one usable account unbind....");
			}
		}
	}

	/**
	 * Acts only when the login type is neither -1 nor 4, 3, 1 or 2. It then unbinds with the
	 * stored WeChat account id and type 20, or logs an error when the id is null.
	 */
	private void unbindWeixin() {
		int data = AppSettings.getInstance().getLoginType();
		if (data != -1) {
			if (data != 4
					&& data != 4
					&& data != 3
					&& data != 1
					&& data != 2) {
				String token =  AppSettings.getInstance().getWxAccountId();
				if (token != null)
					AppSettings.getInstance().unbindAccount(token, 20);
				else
					LogUtils2.error(logTag, "just one usable account unbind....");
			}
		}
	}

}
