/*
 * Shows the about screen with the app version, an optional staff line for special rooms and a
 * hidden channel id, and records page events on resume and back. Touches that reach the activity
 * itself drive two hidden gestures through onTouchEvent. A quick double tap shows or hides the
 * channel id. A burst of taps flips the shared ConfigManager2 debug flag, saves it, resets the
 * statistics upload URLs and starts a guest login request. Each gesture keeps its own last-tap
 * time, so both are checked independently on every ACTION_DOWN.
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.config.ConfigManager2;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.statistics.StatService;
import com.tencent.tmgp.meshow.R;

public class About extends BaseActivity
{
	private TextView workerText;
	private TextView versionText;

	private final String websiteUrl = "http://www.showhost.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_more_about);
		workerText = (TextView) findViewById(R.id.worker_txt);
		versionText = (TextView) findViewById(R.id.version_txt);

		channelIdText = (TextView) findViewById(R.id.tv_channel_id);
		channelIdText.setVisibility(View.GONE);

		versionText.setText(getString(R.string.about_str, UpdateManager.getVersionName(this)));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) versionText.getLayoutParams();
		// Places the version text half of AppStorage.screenWidth plus 20 dp below its anchor; with
		// a width of 1080 and 20 dp converting to 60 pixels this gives 540 + 60 = 600.
		params.topMargin = AppStorage.screenWidth / 2 + CommonUtils.dpToPx(this, 20);
		versionText.setLayoutParams(params);

		if (RoomUtils.isSpecialRoom()) {
			workerText.setVisibility(View.VISIBLE);
			// The scaled top padding of 54 is applied only when the staff line is shown.
			versionText.setPadding(0, (int)(54 * AppStorage.scaleFactor),0,0);
			workerText.setText(getString(R.string.more_setting_about_worker));
		} else {
			workerText.setVisibility(View.GONE);
		}

		String channelIdName = getResources().getString(R.string.more_setting_channel_id);
		String channelId = AppSettings.getInstance().getChannel();
		// The label is filled even while hidden, so the double tap only has to change its
		// visibility.
		channelIdText.setText(channelIdName + ": " + channelId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//打点
		RemarkReporter.insertNormalPage(this, "165", "99");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		RemarkReporter.insertNormalPage(this, "165", "97");
	}

    public void onBack(View v) {
		finish();
	}

	private boolean channelIdVisible = false;
	private TextView channelIdText;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN counts as a tap, and every event still goes to the superclass, so
		// default handling is unchanged.
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				toggleChannelIdVisibility();
				toggleDebugMode();
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private long lastChannelTapTime;
	private void toggleChannelIdVisibility() {
		long currentTime = System.currentTimeMillis();
		// Two downs at most 200 ms apart toggle the label; resetting the time to 0 makes a third
		// quick tap start a new pair instead of toggling again.
		if (currentTime - lastChannelTapTime <= 200) {
			lastChannelTapTime = 0;
			if (channelIdVisible) {
				channelIdVisible = false;
				channelIdText.setVisibility(View.GONE);
			} else {
				channelIdVisible = true;
				channelIdText.setVisibility(View.VISIBLE);
			}
		} else {
			lastChannelTapTime = currentTime;
		}
	}

	private long lastDebugTapTime;
	int debugTapCount = 0;
	private void toggleDebugMode() {
		long current = System.currentTimeMillis();
		// The window is anchored at the first tap and not refreshed per tap: a tap at 0 ms resets
		// the count, taps at 100 to 500 ms raise it to 5 and flip the flag, and more taps within
		// that second push the count past 5 and do nothing.
		if (current - lastDebugTapTime > 1000) {
			lastDebugTapTime = current;
			debugTapCount = 0;

		} else {
			debugTapCount++;
			if (debugTapCount == 5) {
				ConfigManager2.enabled = !ConfigManager2.enabled;
				UserSettings.getInstance().setDebugStatus(ConfigManager2.enabled);

				StatService.getInstance().setUrls(ServerUrl.KK_STATISTICS_IS_UPLOAD_URL.getUrl(),
						ServerUrl.KK_STATISTICS_UPLOAD_DATA_URL.getUrl());

				CommonUtils.showShortToast(About.this, "DEBUG =" + ConfigManager2.enabled);
				HttpManager.getInstance().createGuestLoginRequest();
			}
		}
	}
	
}
