/*
 * Placeholder screen that shows a text view and at once hands its launching intent and "target"
 * class name to a RedirectTimerTask on a background Timer.
 */
package com.galmeto.multidex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;

import java.util.Timer;

public class WaitingActivity extends BaseActivity {

	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("wait for dex loading");
		setContentView(tv);

		scheduleRedirect();
	}

	private void scheduleRedirect() {
		Intent intent = getIntent();
		String className = intent.getStringExtra("target");

		timer = new Timer();
		timer.schedule(new RedirectTimerTask(this, intent, className), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops the task if it has not started; a run already in progress is not
		// interrupted.
		if (timer != null) {
			timer.cancel();
		}
	}
}
