/*
 * Base activity for pay screens. It listens to MessageCenter while alive, reads the room id from
 * its launching intent, and offers helpers that open the charge-return, web, success and fail
 * screens.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.content.Intent;
import android.os.Bundle;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.fillmoney.ChargeReturnActivity;
import com.galmeto.meshow.fillmoney.PayFailActivity;
import com.galmeto.meshow.fillmoney.PaySuccessActivity;
import com.galmeto.meshow.room.sns.SnsManager;
import com.tencent.tmgp.meshow.R;

public class CommonPayActivity extends FromWhereActivity implements MessageCenter.MessageListener2 {
	private String msgToken;
	protected long roomId;
	protected SnsManager snsHelper = new SnsManager();
	public Bundle payResultExtras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The token returned here is the only handle for removeListener in onDestroy.
		msgToken = MessageCenter.getInstance().addListener(this);
		readRoomId();
	}
	
	private void readRoomId() {
		Intent intent = getIntent();
		// A missing extra gives a room id of 0.
		roomId = intent.getLongExtra("PaymentMethods.roomid", 0);
	}
	
	public void openChargeReturn() {
		startActivity(new Intent(this, ChargeReturnActivity.class));
	}
	
	public void openUrl(String url) {
		Intent intent = new Intent(this, ActionWebview.class);
		intent.putExtra("ActionWebview.url", url);
		intent.putExtra("ActionWebview.title", getString(R.string.activity_notify));
		startActivity(intent);
	}
	
	protected void openPaySuccess() {
		Intent intent = new Intent(this, PaySuccessActivity.class);
		// The success screen gets whatever extras were stored in payResultExtras, or none while it
		// is still null; its result comes back under request code 18.
		if (payResultExtras != null) {
			intent.putExtras(payResultExtras);
		}
		startActivityForResult(intent, 18);
	}
	
	protected void openPayFail() {
		Intent intent = new Intent(this, PayFailActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.getInstance().removeListener(msgToken);
		// The SnsManager created with the field is released together with the listener removal.
		snsHelper.release();
	}

	@Override
	public void onMsg(AppMessage msg) {

	}
	
}
