/*
 * Runs one charge through the YSDK pay integration and reports the outcome to its caller. onCreate
 * reads the room id and amount from the intent, registers for app messages and sends a request
 * built from them. onMsg then handles three message types. A success status raises the stored
 * money and finishes with RESULT_OK, while failures finish with result code -100. One retry is
 * allowed: the first offline status or result code 91 shows a retry dialog and sets retryState to
 * 120, after which the same failures end the screen.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.data.StatusInfo;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.tencent.tmgp.meshow.R;
import com.tencent.ysdk.api.YSDKApi;

import java.io.ByteArrayOutputStream;

public class QQpayActivity extends BaseActivity implements MessageCenter.MessageListener2 {
	final String appKey = "YOUR_APP_KEY";
	/**
	 * Token returned by MessageCenter.addListener, used in onDestroy to stop message delivery to
	 * this activity.
	 */
	private String listenerId;
	private final static String logTag = QQpayActivity.class.getSimpleName();
	private long roomId;
	private int money;
	// 119：初始状态，120：已重试
	private int retryState = 119;
	/**
	 * Sends both the charge request and the retry request; released in onDestroy.
	 */
	SnsManager payPresenter = new SnsManager();
	/**
	 * Set by QQpayWaitListener when the user asks to retry.
	 */
	LoadingDialog waitDialog = null;
	/**
	 * Order id read by QQpayWaitListener to build the retry request.
	 */
	String payOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_charging_layout);
		// Registered before the request below is sent, so its replies reach onMsg.
		listenerId = MessageCenter.getInstance().addListener(this);
		//初始化界面
		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setText(R.string.kk_give_money);

		View left = findViewById(com.galmeto.bangim.R.id.left_bt);
		left.setOnClickListener(new QQpayCloseListener(this));
		/**
		 * 使用手Q的支付功能
		 */
		YSDKApi.onCreate(this);
		roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
		money = getIntent().getIntExtra("money", 0);
		// The amount is sent as money times 100, so an intent amount of 6 yields 600; a missing
		// extra yields 0.
		PageResult result = HttpManager.getInstance().createChatPrivateRequest(money * 100, roomId, 0, "", "");
		if (result != null) {
			payPresenter.send(result);
		}

	}

	/**
	 * 获取默认头像的PNG字节数据
	 */
	private void prepareAvatarBytes() {
		String subject = "" + money;

		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				com.galmeto.bangim.R.drawable.kk_head_avatar_men);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] avatarBytes = baos.toByteArray();// 转换为字节
	}


	@Override
    public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {
			// A zero result code with data continues with prepareAvatarBytes; anything else
			// cancels with -100.
			case 418:
				if(msg.getResultCode() == 0 && msg.getData() != null){
					prepareAvatarBytes();
				} else {
					finishCancelled();
				}
				break;

		case 10005903:
			handlePayResult(msg);
			break;

		case 10101:
			// The message's string parameter is shown as a long toast before the screen cancels.
			CommonUtils.showLongToast(QQpayActivity.this, msg.getStringHParam());
			finishCancelled();
			break;
		default:
			break;
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YSDKApi.onDestroy(this);
		LogUtils2.info(logTag, "onDestroy ...");
		MessageCenter.getInstance().removeListener(listenerId);
		payPresenter.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YSDKApi.onPause(this);
		LogUtils2.info(logTag, "onPause ...");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YSDKApi.onRestart(this);
		LogUtils2.info(logTag, "onRestart ...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		YSDKApi.onResume(this);
		LogUtils2.info(logTag, "onResume ...");
	}

	@Override
	protected void onStop() {
		super.onStop();
		YSDKApi.onStop(this);
		LogUtils2.info(logTag, "onStop ...");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
		LogUtils2.info(logTag, "onActivityResult ...");
	}


	private void handlePayResult(AppMessage msg){
		Intent data = new Intent();
		if (msg.getResultCode() == 0) {//根据返回的支付状态决定重试还是提示
			final int payRet = msg.getIntParam();
			long balance = 0;
			try {
				// A non-numeric balance leaves balance at 0. Because the stored money is only ever
				// raised, a 0 never reduces it: stored 500 with a reply of 800 becomes 800, while
				// a bad reply leaves 500.
				balance = Long.valueOf(msg.getStringHParam());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (payRet == StatusInfo.STATUS_ONLINE) {
				if (AppSettings.getInstance().getMoney() < balance)
					AppSettings.getInstance().setMoney(balance);
				CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_fill_money_success);
				finishSuccess();
			} else if (payRet == StatusInfo.STATUS_OFFLINE
					&& retryState == 119) {// 重试
				showRetryDialog(com.galmeto.bangim.R.string.kk_fill_money_retry, com.galmeto.bangim.R.string.kk_get_meshow_money_refresh,
						120);
			} else {// 返回失败
				// Reached for any other status, including an offline status once retryState is
				// already 120.
				CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_pay_failed);
				finishCancelled();
			}
		} else if (msg.getResultCode() == 91 && retryState == 119) {
			showRetryDialog(com.galmeto.bangim.R.string.kk_fill_money_retry, com.galmeto.bangim.R.string.kk_get_meshow_money_refresh,
					120);
		} else if (msg.getResultCode() == 91 && retryState == 120) {
			// After the retry, a second code 91 shows a dialog whose button finishes through
			// QQpayDialogCloseListener without setting -100.
			final CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage(getResources().getString(com.galmeto.bangim.R.string.kk_get_meshow_money_failed));
			builder.setPositiveButton(com.galmeto.bangim.R.string.kk_know, new QQpayDialogCloseListener(this));
			builder.create().show();
		} else {// 网络异常、访问不了订单接口
			CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_fill_money_network_falied);
			finishCancelled();
		}
	}

	private void finishCancelled() {
		setResult(-100);
		finish();
	}

	private void finishSuccess() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Non-cancelable, so the only way out is the positive button, which sends the retry request
	 * through QQpayWaitListener.
	 */
	private void showRetryDialog(int title, int message, int state) {
		retryState = state; // 切换失败状态，重试
		final CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage(getResources().getString(message));
		builder.setCancelable(Boolean.valueOf(false));
		builder.setPositiveButton(title, new QQpayWaitListener(this));
		builder.create().show();
	}
}
