/*
 * Lets the user choose a recharge amount and payment method, then starts the matching payment
 * screen for a result. A FillMoneyPage presenter owns the on-screen choices and reports through a
 * PaymentMethodsPayCallback. QQ and WeChat payments first check that the client is installed and
 * new enough. onActivityResult maps each request code to a stored pay mode, followed by the
 * success page, a return to the caller, the login screen or the failure page. Config replies that
 * arrive in onMsg are passed on to the presenter.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.fillmoney.newpay.CommonPayActivity;
import com.galmeto.meshow.fillmoney.newpay.FillMoneyPage;
import com.galmeto.meshow.fillmoney.newpay.callback.PayActions;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.kkcommon.net.PageResult;
import com.tencent.tmgp.meshow.R;
import com.tencent.tmgp.meshow.wxapi.WXPayEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class PaymentMethods extends CommonPayActivity {

	private final static String TAG = PaymentMethods.class.getSimpleName();
	private final String wechatPackageName = "com.tencent.mm";
	/**
	 * These pages are opened by the install dialog's positive button.
	 */
	private final String wechatWebUrl = "http://weixin.qq.com/m";
	private final String qqWebUrl = "http://im.qq.com";
	FillMoneyPage payMethodsPresenter;
	private PayActions payListener = new PaymentMethodsPayCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_new_payment_methods);
		payMethodsPresenter = new FillMoneyPage(this, findViewById(R.id.pay_methods_ui), payListener);
		// An amount from the intent is preselected only when both roomId and money are positive.
		if (roomId > 0) {
			int money = getIntent().getIntExtra("money", 0);
			if (money > 0)
				payMethodsPresenter.selectAmount(money);
		}
		View container = findViewById(R.id.pay_methods_ui);
		// The listener is given the container so it can react to its layout passes. onDestroy
		// calls the presenter's releaseLayoutListener.
		container.getViewTreeObserver().addOnGlobalLayoutListener(new PaymentMethodsLayoutListener(this, container));
	}

	/**
	 * Sends the same account request as the package screen and passes it to the inherited
	 * snsHelper.
	 */
	final void updateBalance() {
		PageResult result = HttpManager.getInstance().createGameListRequest();
		snsHelper.handleResult(result);
	}

	protected void payByQQ(int money) {
		if (checkQQInstalled()) {
			// QQ and WeChat both go through WXPayEntryActivity. They are told apart by the
			// platform extra (1 here, 2 for WeChat) and by the request code (17 and 12).
			Intent payIntent = new Intent(this, WXPayEntryActivity.class);
			payIntent.putExtra("PaymentMethods.roomid", roomId);
			payIntent.putExtra("money", money);
			payIntent.putExtra("platform", 1);
			startActivityForResult(payIntent, 17);
		}
	}

	private boolean checkQQInstalled() {
		boolean ret = true;
		if (!YSDKApi.isPlatformInstalled(ePlatform.QQ)) {
			showInstallDialog(this, R.string.qq_not_install, com.galmeto.kkplugin.R.string.wechat_title_tip,
					com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm,
					qqWebUrl);
			ret = false;
		} else {
			String qqVersion = YSDKApi.getPlatformAppVersion(ePlatform.QQ);
			String substring = qqVersion.substring(0, qqVersion.indexOf("."));
			String substring1 = null;
			if (substring != null) {
				// Takes the text after the first dot and cuts it at the major part's length. For
				// "4.2.1" the major is "4", and the rest "2.1" cut at index 1 gives "2".
				substring1 = qqVersion.substring(substring.length() + 1).substring(0, qqVersion.indexOf("."));
			}
			// QQ 4.2 or newer is required
			if (!(substring != null
					&& substring1 != null
					&& ((Integer.valueOf(substring).intValue() > 4) || Integer.valueOf(substring).intValue() > 3
							&& Integer.valueOf(substring1).intValue() > 1))) {
				showInstallDialog(this, R.string.qq_update_install, com.galmeto.kkplugin.R.string.wechat_title_tip,
						com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm,
						qqWebUrl);
				ret = false;
			}
		}
		return ret;
	}

	public void payByWechat(int money) {
		if (readRoomId()) {
			Intent payIntent = new Intent(this, WXPayEntryActivity.class);
			payIntent.putExtra("PaymentMethods.roomid", roomId);
			payIntent.putExtra("money", money);
			payIntent.putExtra("platform", 2);
			startActivityForResult(payIntent, 12);
		}
	}

	public void payByMobileCard(int money) {
		Intent payIntent = new Intent(this, MobileCardPayActivity.class);
		payIntent.putExtra("PaymentMethods.roomid", roomId);
		payIntent.putExtra("money", money);
		startActivityForResult(payIntent, 14);
	}

	public void payByOtherMethod(int money) {
	}

	/**
	 * Returns true only when WeChat is installed and the text before its first dot parses above 3.
	 * Each failure shows the matching install or update dialog and returns false.
	 */
	public boolean readRoomId() {
		boolean ret = true;
		String wechatVersion;
		if (!YSDKApi.isPlatformInstalled(ePlatform. WX)) {
			showInstallDialog(this, com.galmeto.kkplugin.R.string.wechat_not_install, com.galmeto.kkplugin.R.string.wechat_title_tip,
					com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, wechatWebUrl);
			ret = false;
		} else {
			wechatVersion = YSDKApi.getPlatformAppVersion(ePlatform. WX);
			String substring = wechatVersion.substring(0, wechatVersion.indexOf("."));
			// WeChat 4 or newer is required
			if (!(substring != null && Integer.valueOf(substring).intValue() > 3)) {
				showInstallDialog(this, com.galmeto.kkplugin.R.string.wechat_update_install, com.galmeto.kkplugin.R.string.wechat_title_tip,
						com.galmeto.kkplugin.R.string.wechat_confirm, com.galmeto.kkplugin.R.string.wechat_donfirm, wechatWebUrl);
				ret = false;
			}
		}
		return ret;
	}

	private void showInstallDialog(Context context, int resId, int title, int positiveButtonId, int negativeButtonId,
			String downloadUrl) {
		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
		builder.setMessage(resId);
		builder.setPositiveButton(positiveButtonId, new RetryDialogListener(this, downloadUrl));
		builder.setNegativeButton(negativeButtonId, new DialogDismissListener(this));
		// The dialog cannot be dismissed by back or outside taps, so the user must pick a button.
		// The positive listener gets the download URL, and the negative one dismisses.
		builder.setCancelable(false);
		builder.create().show();
	}

	void openUrl2(String url) {
		// Any exception from building or starting the intent, such as no app handling the URL, is
		// caught and printed.
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils2.info(TAG, "resultCode=" + requestCode);

		if (resultCode == RESULT_OK) {
			// Most successful request codes store a pay mode and open the success page. Codes 14
			// and 15 instead call the base onBackPressed, which skips this class's back handling
			// and its report. Code 18 leaves the same way without storing a mode.
			switch (requestCode) {
			case 10:
				UserSettings.getInstance().setPayModeRemember(2);
				openPaySuccess();
				break;
			case 11:
				UserSettings.getInstance().setPayModeRemember(43);
				openPaySuccess();
				break;
			case 12:
				UserSettings.getInstance().setPayModeRemember(22);
				openPaySuccess();
				break;
			case 13:
				UserSettings.getInstance().setPayModeRemember(8);
				openPaySuccess();
				break;
			case 14:
				UserSettings.getInstance().setPayModeRemember(4);
				super.onBackPressed();
				break;
			case 15:
				UserSettings.getInstance().setPayModeRemember(9);
				super.onBackPressed();
				break;
			case 17:
				UserSettings.getInstance().setPayModeRemember(39);
				openPaySuccess();
				break;
			case 18:
				super.onBackPressed();
				break;
			case 101:
			case 102:
				// data must be non-null and carry an Integer under "money", or this unboxing
				// fails.
				int money = (Integer) data.getSerializableExtra("money");
				payMethodsPresenter.selectAmount(money);
				break;
			default:
				break;
			}
		} else if (resultCode != RESULT_CANCELED) {
			// Results other than OK and cancel are split here: -300 opens the login screen, and
			// every other code opens the failure page.
			if (resultCode == -300) {
				startActivity(new Intent(this, UserLogin.class));
			} else {
				openPayFail();
			}
		}
	}

	@Override
	protected void openPaySuccess() {
		super.openPaySuccess();
		// After the base success handling, an account refresh is sent when one can be built, and
		// RESULT_OK is set for this screen's caller.
		PageResult result = HttpManager.getInstance().createAccountRefreshRequest();
		if (result != null){
			snsHelper.handleResult(result);
		}
		setResult(RESULT_OK);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		payMethodsPresenter.releaseLayoutListener();
	}

	@Override
	public void onBackPressed() {
		// When hasChargeActivity returns true, back opens that flow instead of leaving this screen.
		if (payMethodsPresenter.hasChargeActivity()) {
			// This branch never calls super, so the activity stays open and only the two report
			// entries are recorded.
			RemarkReporter.insertNormalPage(this, "113", "11302");
			RemarkReporter.insertPageWithFlag(this, "113", "112", false, true);
		} else {
			RemarkReporter.insertNormalPage(this, "112", "97");
			super.onBackPressed();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Package info is refreshed on every resume, including returns from the payment screens.
		payMethodsPresenter.updatePackageInfo();

		RemarkReporter.insertNormalPage(this, "112", "99");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls see the newest extras.
		setIntent(intent);
	}

	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
		case 10011001:
			// Handled like the package screen's config message, except that the outcome goes to
			// the presenter's onDataLoaded.
			if (msg.getResultCode() == 0 && msg.getData() != null) {
				ConfigData configData = (ConfigData) msg.getData();
				AppSettings.getInstance().getConfig().setConfigData(configData);
				payMethodsPresenter.onDataLoaded(true);
			} else {
				payMethodsPresenter.onDataLoaded(false);
			}
			break;
		}
	}
}
