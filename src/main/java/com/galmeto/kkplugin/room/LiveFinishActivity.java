/*
 * The summary screen shown when a live broadcast ends. onCreate makes sure the plugin and account
 * are initialized from the launch intent, then shows the anchor's name and avatar and up to three
 * top fans. It also registers with MessageCenter and queues a live-stats request for the user. The
 * reply arrives in onMsg, which posts a display update through the handler or shows the network
 * error view. An invalid-token result clears the token and shows a relogin dialog. The listener is
 * removed in onDestroy.
 */
package com.galmeto.kkplugin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.ImConfig;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.game.main.im.view.BangImDetailActivity;
import com.galmeto.game.room.bang.vert.BlurImageLoader;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PluginInitializer;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.http.HttpManager;
import com.galmeto.kkplugin.http.TaskQueue;
import com.galmeto.kkplugin.http.parse.RoomLiveStatsParser;
import com.galmeto.kkplugin.util.PluginUtil;
import com.galmeto.kkplugin.widget.CircleDownloadImageView;

import java.util.ArrayList;

public class LiveFinishActivity extends BaseActivity implements
		MessageCenter.MessageListener2 {

	/**
	 * Requests are enqueued here; their results come back as MessageCenter messages to onMsg.
	 */
	private TaskQueue roomInfoPresenter = new TaskQueue();
	/**
	 * Created while the activity is being constructed, so it posts to that thread's looper. It
	 * carries the stats update and the delayed hide task.
	 */
	private Handler handler = new Handler();
	private String listenerId;
	private TextView timeText, timeUnitText, hourText, hourUnitText,
			dayText, dayUnitText, dayHourText, dayHourUnitText;
	TextView audienceCountText, xiubiCountText, shareCountText, giftCountText;
	ImageView backgroundImage;
	ImageView chatTipIcon;
	private BlurImageLoader bangLoader;

	private View networkErrorView;
	/**
	 * Filled once in initViews with at most three entries, taken in list order.
	 */
	ArrayList<RoomMember> fans = new ArrayList<RoomMember>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate, so the account state is built from the launch intent
		// before the base activity and the rest of onCreate use AccountManager.
		if (!AccountManager.isInitialized()) {
			Context context = getApplicationContext();
			PluginInitializer.init(context);
			Intent startIntent = getIntent();
			AccountManager.getInstance().init(startIntent);
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_plugin_live_finish_activity_layout);

		initViews();

		// The intent extra wins when it is positive. If it is missing it defaults to -1, and the
		// account's own id is used instead.
		long userId = getIntent().getLongExtra("user_id", -1);
		if (userId <= 0) {
			userId = AccountManager.getInstance().getUserId();
		}
		if (userId <= 0) {
			PluginUtil.showShortToast(this, R.string.kk_no_this_user);
			finish();
		}

		// The listener is registered before the request is queued, so its reply reaches onMsg.
		listenerId = MessageCenter.getInstance().addListener(this);
		PageResult taskBandInfo = HttpManager.getInstance().getRoomLiveStats(
				(int) userId);
		if (roomInfoPresenter != null) {
			roomInfoPresenter.enqueue(taskBandInfo);
		}
	}

	private void initViews() {
		ImageView closeImage = (ImageView) findViewById(R.id.live_finish_close_btn);
		CircleImageView anchorHead = (CircleImageView) findViewById(R.id.live_finish_anchor_head);
		TextView anchorName = (TextView) findViewById(R.id.live_finish_anchor_name);
		timeText = (TextView) findViewById(R.id.live_finish_time);
		timeUnitText = (TextView) findViewById(R.id.live_finish_time_unit);
		hourText = (TextView) findViewById(R.id.live_finish_time_hour);
		hourUnitText = (TextView) findViewById(R.id.live_finish_time_hour_unit);
		dayText = (TextView) findViewById(R.id.live_finish_day_time);
		dayUnitText = (TextView) findViewById(R.id.live_finish_day_time_unit);
		dayHourText = (TextView) findViewById(R.id.live_finish_day_time_hour);
		dayHourUnitText = (TextView) findViewById(R.id.live_finish_day_time_hour_unit);
		audienceCountText = (TextView) findViewById(R.id.live_finish_audience_count);
		xiubiCountText = (TextView) findViewById(R.id.live_finish_xiubi_count);
		TextView xiubiCountTextLabel = (TextView) findViewById(R.id.live_finish_xiubi_count_label);
        // Environment 10 labels the earnings as xiubi; every other environment labels them as kk
        // beans.
        if (AppSettings.environment == 10) {
			xiubiCountTextLabel.setText(getResources().getString(
					R.string.kk_plugin_finish_earn_xiubi));
		} else {
			xiubiCountTextLabel.setText(getResources().getString(
					R.string.kk_plugin_finish_earn_kk_beans));
		}
		shareCountText = (TextView) findViewById(R.id.live_finish_share_count);
		giftCountText = (TextView) findViewById(R.id.live_finish_gift_count);
		bangLoader = new BlurImageLoader(this);

		backgroundImage = (ImageView) findViewById(R.id.ivBackgroud);
		View fansTopLayout = findViewById(R.id.live_finish_fans_top_layout);
		View divider4 = findViewById(R.id.divider_4);
		chatTipIcon = (ImageView) findViewById(R.id.live_finish_chat_tip);
		View fans1Layout = findViewById(R.id.live_finish_fans_1_layout);
		CircleDownloadImageView fans1Avatar = (CircleDownloadImageView) findViewById(R.id.live_finish_fans_1);
		TextView fans1Name = (TextView) findViewById(R.id.live_finish_fans_1_name);
		View fans2Layout = findViewById(R.id.live_finish_fans_2_layout);
		CircleDownloadImageView fans2Avatar = (CircleDownloadImageView) findViewById(R.id.live_finish_fans_2);
		TextView fans2Name = (TextView) findViewById(R.id.live_finish_fans_2_name);
		View fans3Layout = findViewById(R.id.live_finish_fans_3_layout);
		CircleDownloadImageView fans3Avatar = (CircleDownloadImageView) findViewById(R.id.live_finish_fans_3);
		TextView fans3Name = (TextView) findViewById(R.id.live_finish_fans_3_name);

		Button closeButton = (Button) findViewById(R.id.live_finish_relive_btn);

		closeImage.setOnClickListener(new LiveFinishCloseClickListener(this));
		closeButton.setOnClickListener(new LiveFinishExitClickListener(this));

		if (AccountManager.getInstance().getNickname() != null) {
			anchorName.setText(AccountManager.getInstance().getNickname());
		}
		if (!TextUtils.isEmpty(UserSettings.getInstance().getAvatarUrl())) {
			Glide.with(this).load(UserSettings.getInstance().getAvatarUrl()).asBitmap()
					.placeholder(R.drawable.kk_me_default_head_sculpture)
					.into(anchorHead);
		}

		// A null or empty fan list hides the whole top-fans block, its divider and the chat tip.
		// No hide task is posted in that case.
		ArrayList<RoomMember> fansList = AccountManager.getInstance().getFansList();
		if (fansList == null || fansList.size() == 0) {
			fansTopLayout.setVisibility(View.GONE);
			divider4.setVisibility(View.GONE);
			chatTipIcon.setVisibility(View.GONE);
		} else {
			// show at most the first three fans
			for (int i = 0; i < fansList.size(); ++i) {
				if (i > 2) {
					break;
				}
				fans.add(fansList.get(i));
			}
			// The chat tip is hidden unless ImConfig.verbose is set. openFanProfile has the same
			// check.
			if (!ImConfig.verbose) {
				chatTipIcon.setVisibility(View.GONE);
			} 
			// Unused slots are hidden by count: one fan hides slots 2 and 3, and two fans hide
			// slot 3. A null entry leaves its slot visible with its layout defaults and no click
			// listener.
			switch (fans.size()) {
			case 1:
				RoomMember fans1 = fans.get(0);
				if (fans1 != null) {
					fans1Avatar.loadAvatar(fans1.getAvatarUrl(), fans1.getGender(), false, false);
					fans1Name.setText(fans1.getNickname());
					fans1Layout
							.setOnClickListener(new LiveFinishItemClickListener(
									this, fans1));
				}
				fans2Layout.setVisibility(View.GONE);
				fans3Layout.setVisibility(View.GONE);
				break;
			case 2:
				RoomMember fans1c = fans.get(0);
				if (fans1c != null) {
					fans1Avatar.loadAvatar(fans1c.getAvatarUrl(), fans1c.getGender(), false,
							false);
					fans1Name.setText(fans1c.getNickname());
					fans1Layout
							.setOnClickListener(new LiveFinishItemClickListener2(
									this, fans1c));
				}
				RoomMember fans2 = fans.get(1);
				if (fans2 != null) {
					fans2Avatar.loadAvatar(fans2.getAvatarUrl(), fans2.getGender(), false, false);
					fans2Name.setText(fans2.getNickname());
					fans2Layout
							.setOnClickListener(new LiveFinishItemClickListener3(
									this, fans2));
				}
				fans3Layout.setVisibility(View.GONE);
				break;
			case 3:
				RoomMember fans1c1 = fans.get(0);
				if (fans1c1 != null) {
					fans1Avatar
							.loadAvatar(fans1c1.getAvatarUrl(), fans1c1.getGender(), false, false);
					fans1Name.setText(fans1c1.getNickname());
					fans1Layout
							.setOnClickListener(new LiveFinishItemClickListener4(
									this, fans1c1));
				}
				RoomMember fans2c = fans.get(1);
				if (fans2c != null) {
					fans2Avatar.loadAvatar(fans2c.getAvatarUrl(), fans2c.getGender(), false, false);
					fans2Name.setText(fans2c.getNickname());
					fans2Layout
							.setOnClickListener(new LiveFinishItemClickListener5(
									this, fans2c));
				}
				RoomMember fans3 = fans.get(2);
				if (fans3 != null) {
					fans3Avatar.loadAvatar(fans3.getAvatarUrl(), fans3.getGender(), false, false);
					fans3Name.setText(fans3.getNickname());
					fans3Layout
							.setOnClickListener(new LiveFinishItemClickListener6(
									this, fans3));
				}
				break;
			default:
				break;
			}
			// Fires 3000 ms later on the same handler. It is posted only when fans are shown.
			handler.postDelayed(new HideViewRunnable(this), 3000);
		}
		
		networkErrorView = findViewById(R.id.live_finish_network_err_layout);
	}

	/**
	 * Does nothing for a null fan or when ImConfig.verbose is off. Otherwise it opens the detail
	 * screen for the fan's user id, converted by ImUtils.toBangId.
	 */
	final void openFanProfile(RoomMember fan) {
		if (fan == null) {
			return;
		}
		if (ImConfig.verbose) {
			BangImDetailActivity.open(LiveFinishActivity.this, ImUtils.toBangId(fan.getUserId()));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the id keeps the listener from being removed twice.
		if (listenerId != null) {
			MessageCenter.getInstance().removeListener(listenerId);
			listenerId = null;
		}
	}

	/**
	 * Any earlier dialog is dismissed before a new one is shown, so relogin dialogs do not stack.
	 */
	private Dialog errorDialog;
	@Override
	public void onMsg(AppMessage msg) {
		// Messages that arrive after finish() has been called are ignored.
		if (isFinishing()) {
			return;
		}
		final int result = msg.getResultCode();
		// The invalid-token code is checked before the message type, so it applies to every
		// message this listener receives.
		if (result == 30001005) {
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
			AccountManager.getInstance().setToken(null);
			errorDialog = RoomDialogUtil.showReloginDialog(this, null,
					getString(R.string.kk_plugin_error_http_invalid_token), true);
		} else {
			switch (msg.getMessageType()) {
			case 80010201: {
				if (result == 0) {
					// Both times are copied into locals before parser.reset(), and the screen
					// update itself is posted to the handler.
					RoomLiveStatsParser parser = (RoomLiveStatsParser) msg.getData();
					long time = parser.getLiveTime();
					long dayTime = parser.getTodayTotalTime();
					handler.post(new LiveFinishUpdateRunnable(this, time, dayTime, parser));
					parser.reset();
				} else {
					// Any nonzero result for the stats request shows the network error layout.
					networkErrorView.setVisibility(View.VISIBLE);
				}
				break;
			}
			  
			}
		}
	}
	/**
	 * Loads a blurred copy of the user's portrait through BlurImageLoader and passes the result to
	 * the callback that holds this activity.
	 */
	final void loadBangRank() {
		bangLoader.loadBlurBitmap(UserSettings.getInstance().getPortraitUrl(), 
		 new LiveFinishAvatarCallback(this));
    }
	
	/**
	 * Time is in seconds. isDayTime chooses the today-total row over this-broadcast row. Under 60
	 * it shows seconds, so 45 shows "45" seconds. Under 3600 it shows whole minutes, so 150 shows
	 * "2" minutes and the 30 leftover seconds are dropped. Anything longer shows hours and
	 * minutes.
	 */
	final void updateTimeDisplay(long time, boolean isDayTime) {
		if (time < 60) {
			if (isDayTime) {
				dayText.setText(String.valueOf(time));
				dayUnitText.setText(getResources().getString(
						R.string.kk_time_second));
			} else {
				timeText.setText(String.valueOf(time));
				timeUnitText.setText(getResources().getString(
						R.string.kk_time_second));
			}
		} else if (time < 3600) {
			if (isDayTime) {
				dayText.setText(String.valueOf(time / 60));
				dayUnitText.setText(getResources().getString(R.string.kk_minute));

			} else {
				timeText.setText(String.valueOf(time / 60));
				timeUnitText.setText(getResources().getString(R.string.kk_minute));
			}
		} else {
			// For example, 3725 seconds gives hour 3725/3600 = 1 and minute 62 % 60 = 2. The hour
			// fields are made visible only in this branch.
			int minute = (int) (time / 60 % 60);
			int hour = (int) (time / 3600);
			if (isDayTime) {
				dayHourText.setText(String.valueOf(hour));
				dayHourUnitText.setText(getResources().getString(
						R.string.kk_room_chat_online_time_h));
				dayHourText.setVisibility(View.VISIBLE);
				dayHourUnitText.setVisibility(View.VISIBLE);
				dayText.setText(String.valueOf(minute));
				dayUnitText.setText(getResources().getString(R.string.kk_minute));
			} else {
				hourText.setText(String.valueOf(hour));
				hourUnitText.setText(getResources().getString(
						R.string.kk_room_chat_online_time_h));
				hourText.setVisibility(View.VISIBLE);
				hourUnitText.setVisibility(View.VISIBLE);
				timeText.setText(String.valueOf(minute));
				timeUnitText.setText(getResources().getString(R.string.kk_minute));
			}
		}
	}
}
