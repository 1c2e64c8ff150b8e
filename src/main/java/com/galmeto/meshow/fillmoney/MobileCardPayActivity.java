/*
 * Runs a mobile card payment screen on top of CommonPayActivity. A CardPayView built over the
 * layout root collects the card details and reports to a MobileCardPayCallback. requestFillMoney
 * sends the fill request through the inherited snsHelper, and the outcome comes back through
 * onMsg. On success the activity opens the success page and finishes with RESULT_OK. On failure it
 * shows a code-specific toast and opens the failure page.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Bundle;
import android.widget.TextView;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.fillmoney.newpay.CardPayView;
import com.galmeto.meshow.fillmoney.newpay.CommonPayActivity;
import com.galmeto.meshow.fillmoney.newpay.callback.CardPayHandler;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

public class MobileCardPayActivity extends CommonPayActivity {

	private final String tag = "MobileCardPayActivity";

	CardPayView cardPayView;
	private CardPayHandler payListener = new MobileCardPayCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_moblie_card_pay_layout);
		cardPayView = new CardPayView(this, findViewById(R.id.mobile_card_root), payListener);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_mobile_card_payment);
		findViewById(com.galmeto.bangim.R.id.left_bt).setOnClickListener(new MobileCardPayCloseListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page report uses code 99 on each resume, 97 on back and 11409 after a successful
		// payment.
		RemarkReporter.insertNormalPage(this, "114", "99");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		RemarkReporter.insertNormalPage(this, "114", "97");
	}

	final void requestFillMoney(int payType, int money, int cardType, String cardNum, String cardPass) {
		PageResult result = HttpManager.getInstance().createFillMoneyRequest(payType, money, cardNum, cardPass,
				cardType, roomId, 0, "", "");
		// roomId is inherited from CommonPayActivity, and a request that could not be built is
		// skipped.
		if (result != null)
			snsHelper.handleResult(result);
	}

	@Override
	public void onMsg(AppMessage msg) {
		// The invalid-token code is checked before the message type, so it shows the relogin
		// dialog for any message unless the activity is finishing.
		if (msg.getResultCode() == 30001005) {
			if (!isFinishing()) {
				RoomUtils.showReloginDialog(MobileCardPayActivity.this, getString(R.string.app_name),
						getString(com.galmeto.bangim.R.string.kk_error_http_invalid_token), false);
			}
		} else if (msg.getMessageType() == 10005017) {
			int resultCode = msg.getResultCode();
			// On result code 0, the success page opens and the activity finishes with RESULT_OK
			// before the report is recorded. The early return skips the failure handling.
			if (0 == resultCode) {
				CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_fill_money_success);
				openPaySuccess();
				setResult(RESULT_OK);
				finish();
				RemarkReporter.insertNormalPage(this, "114", "11409");
				return;
			}

			LogUtils2.error(tag, "fillMoney failed->" + resultCode);

			if (resultCode == 91) {
				CommonUtils.showShortToast(this, getString(com.galmeto.bangim.R.string.kk_error_payment_timeout));

			} else if (msg.getResultCode() == 5040150) {
				// msg.getIntParam() fills the placeholder in the amount-limit text.
				CommonUtils.showLongToast(this,
						getString(R.string.payment_get_order_failed_limit_amount, msg.getIntParam()));
			} else if (msg.getResultCode() == 5040151) {
				CommonUtils.showLongToast(this, getString(R.string.payment_get_order_failed_limit_actor));
			} else {
				CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(resultCode));
			}
			// Every non-zero result of this message type ends on the failure page after its toast.
			openPayFail();
		}
	}
}
