/*
 * Shows a ticket purchase page in a WebView. onCreate appends the user's id, nickname and token,
 * the room id and, when given, a ticket id to the passed URL. It then exposes AndroidInterface to
 * the page as android and loads the URL. The page reports a purchase, which credits the balance
 * and sets the result, and then calls complete to close the screen; finish always posts AppMessage
 * 2043 carrying mRc.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;

public class RoomActivities extends Activity implements MessageCenter.MessageListener2 {

	private static final String TAG = RoomActivities.class.getSimpleName();
	public static final String KEY_ROOMID = "roomid";
	public static final String KEY_URL = "url";
	public static final String KEY_TICKET_ID = "ticketId";

	private static final String INTERFACE_NAME = "android";
	private WebView webview;
	private String url;
	private String callBackKey;
	private long roomId;
	/**
	 * Stays 0 until the page reports a purchase, then becomes -1; it is carried in the message
	 * that finish posts.
	 */
	private int mRc = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_activities);

		webview = (WebView) findViewById(R.id.webview);

		findViewById(R.id.left_bt).setOnClickListener(new HideKeyboardExitListener(this));

		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_room_activies_buy_ticket);

		Intent intent = getIntent();

		// Both ids fall back to -1 when the extra is absent.
		roomId = intent.getLongExtra(KEY_ROOMID, -1);
		long ticketId = intent.getLongExtra(KEY_TICKET_ID, -1L);
		url = intent.getStringExtra(KEY_URL);
		// The query starts with '?', so the passed URL must not already carry one.
		url += "?userId=" + GamePreferences.getInstance().getUserId() + "&nickname=" + GamePreferences.getInstance().getNickname() + "&token="
				+ GamePreferences.getInstance().getToken() + "&referrerId=" + roomId;
		// A ticket id is added only when one was passed.
		if (ticketId != -1L) {
			url += "&ticketid=" + ticketId;
		}

		// the full url carries the token, so only the base address is logged
		LogUtils2.verbose(TAG, "url = " + intent.getStringExtra(KEY_URL));
		LogUtils2.verbose(TAG, "roomId = " + roomId);

		// Registered before loadUrl so the loaded page can call it under the name android.
		webview.addJavascriptInterface(new AndroidInterface(), INTERFACE_NAME);

		webview.getSettings().setJavaScriptEnabled(true);

		webview.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class AndroidInterface {
		@JavascriptInterface
		public void onTicketPurchased(int amount) {
	        LogUtils2.verbose(TAG, "onTicketPurchased:"+amount);
	        // Negative amounts are clamped, so -5 credits 0.
	        amount = Math.max(amount, 0);
			GamePreferences.getInstance().addBalance(amount);
	        // Records the purchase for finish() and reports RESULT_OK to the activity that started
	        // this one.
	        mRc = -1;
	        setResult(RESULT_OK);
		}

		@JavascriptInterface
		public void complete() {
			LogUtils2.verbose(TAG, ">>>>>>>>>>>>>complete<<<<<<<<<<<<<<<<");
			// Lets the page close the activity, which also posts the completion message.
			finish();
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Posted on every finish, whatever closed the screen, with mRc telling listeners whether a
		// purchase happened.
		MessageCenter.getInstance().postMessage(new AppMessage(2043, 2, mRc, null, null, null));
	}

	@Override
	public void onMsg(AppMessage msg) {
	}

}
