/*
 * Edits notification preferences: a master switch, sound and vibration, several alert kinds and a
 * quiet time range. initViews copies every value from AppSettings into boolean fields and mirrors
 * them onto the SwitchButtons. Only then does it call bindListeners, so the start-up setChecked
 * calls cannot reach the toggle handlers. Each handler flips its own field rather than reading the
 * switch, and re-applies the field to the switch. It then saves all fields at once through
 * saveSettings and reports an event under BaseActivityCallback.pendingPage. setNotifyEnabled is
 * the hub: it turns the push service on or off, shows or fades the settings layout and re-syncs
 * the dependent switches.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.SwitchButton;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

//消息通知 设置
public class NotifySettingActivity extends BaseActivity
{

	private SwitchButton notifySwitch;
	View settingsLayout;
	/**
	 * Each of these fields must match its switch, because the handlers toggle the field and then
	 * push it back onto the switch.
	 */
	private boolean notifyEnabled;
	private boolean voiceEnabled;
	private boolean vibrateEnabled;
	private boolean actorAlertEnabled;
	private boolean commentAlertEnabled;
	private boolean praiseAlertEnabled;
	private boolean allAlertEnabled;
	private boolean followAlertEnabled;
	/**
	 * Filled only by updateTimeRangeText when a range is stored, and passed back as they are by
	 * saveSettings.
	 */
	private int startHour, startMinute, endHour, endMinute;
	/**
	 * Set by the first call that disables notifications, which hides the layout at once; later
	 * disabling calls fade it out instead.
	 */
	private boolean settingsHidden;
	private SwitchButton voiceSwitch;
	private SwitchButton vibrateSwitch;
	private SwitchButton actorAlertSwitch;
	private SwitchButton commentAlertSwitch;
	private SwitchButton praiseAlertSwitch;
	private SwitchButton followAlertSwitch;
	private SwitchButton allAlertSwitch;
	private TextView timeRangeText;
	private View actorLayout,followLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_notify_setting);
		initViews();
	}

	private void initViews()
	{
		TextView titleText = (TextView) findViewById(R.id.kk_title_text);
		titleText.setText(R.string.more_setting_notify);
		ImageView back = (ImageView) findViewById(R.id.left_bt);
		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

		notifySwitch = (SwitchButton) findViewById(R.id.notify_choice);
		voiceSwitch = (SwitchButton) findViewById(R.id.voice_choice);
		vibrateSwitch = (SwitchButton) findViewById(R.id.vibrate_choice);
		timeRangeText = (TextView) findViewById(R.id.notify_time_btn);
		settingsLayout = findViewById(R.id.newslater_seeting_layout);
		actorAlertSwitch = (SwitchButton) findViewById(R.id.newsalert_actor);
		allAlertSwitch = (SwitchButton) findViewById(R.id.newsalert_all);
		followAlertSwitch = (SwitchButton) findViewById(R.id.follow_actor);
		commentAlertSwitch = (SwitchButton) findViewById(R.id.dynamic_comment_sb);
		praiseAlertSwitch = (SwitchButton) findViewById(R.id.dynamic_praise_sb);
		View newslaterActor = findViewById(R.id.newslater_seeting_actor_layout);
		followLayout = findViewById(R.id.follow_actor_layout);
		actorLayout = findViewById(R.id.newsalert_actor_layout);
		// When AppSettings asks for it, the followed-actor block is hidden, but its switches are
		// still initialised below.
		if (AppSettings.getInstance().isActorSettingHidden())
		{
			//消息提示-->我关注的主播可用
			newslaterActor.setVisibility(View.GONE);
		}
		actorAlertEnabled = AppSettings.getInstance().isActorAlertEnabled();
		allAlertEnabled = AppSettings.getInstance().isAllAlertEnabled();
		followAlertEnabled = AppSettings.getInstance().isFollowAlertEnabled();
		notifyEnabled = AppSettings.getInstance().isNotifyEnabled();
		vibrateEnabled = AppSettings.getInstance().isVibrateEnabled();
		voiceEnabled = AppSettings.getInstance().isVoiceEnabled();
		// Both flags are stored as ints, and only the value 1 counts as on.
		commentAlertEnabled = AppSettings.getInstance().getDynamicCommentFlag() == 1;
		praiseAlertEnabled = AppSettings.getInstance().getDynamicPraiseFlag() == 1;
		updateTimeRangeText();
		setNotifyEnabled(notifyEnabled);
		// With notifications off, the comment and praise switches are shown off whatever their
		// saved flags are; the fields keep those flags for when notifications return.
		if (notifyEnabled)
		{
			setVoiceChecked(voiceEnabled);
			setVibrateChecked(vibrateEnabled);
			setActorAlertChecked(actorAlertEnabled);
			//可能被不接收所有消息 影响
			setAllAlertChecked(allAlertEnabled);
			setFollowAlertChecked(followAlertEnabled);
			setCommentAlertChecked(commentAlertEnabled);
			setPraiseAlertChecked(praiseAlertEnabled);
		}
		else
		{
			setCommentAlertChecked(false);
			setPraiseAlertChecked(false);
		}
		// Bound last so that none of the setChecked calls above trigger a toggle and a save.
		bindListeners();
	}

	void bindListeners()
	{
		notifySwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				onNotifySwitchToggle();
			}
		});
		voiceSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				onVoiceToggle();
			}
		});
		vibrateSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				onVibrateToggle();
			}
		});
		actorAlertSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				onActorAlertToggle();
			}
		});
		followAlertSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				onFollowAlertToggle();
			}
		});
		allAlertSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				onAllAlertToggle();
			}
		});
		praiseAlertSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setNotifyEnabled changes this switch by code, and the guard keeps those changes
				// from counting as user toggles. Turning notifications off flips notifyEnabled
				// first, so forcing the switch off is ignored. Turning them on sets the switch to
				// praiseAlertEnabled, so isChecked matches the field and nothing toggles.
				if (notifyEnabled && isChecked != praiseAlertEnabled)
				{
					onPraiseAlertToggle();
				}
			}
		});

		commentAlertSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same guard as for praise, compared against commentAlertEnabled.
				if (notifyEnabled && isChecked != commentAlertEnabled)
				{
					onCommentAlertToggle();
				}
			}
		});
	}

	private void updateTimeRangeText()
	{
		// There are three outcomes. With no stored range, the more_setting_notify_time_all text is
		// shown. Equal start and end, such as 23:00 and 23:00, show the never text. Anything else
		// is formatted from two-digit parts, such as 22, 00, 08 and 00.
		if (!AppSettings.getInstance().hasNotifyTimeRange())
		{//无时间段
			timeRangeText.setText(R.string.more_setting_notify_time_all);
		}
		else
		{
			startHour = AppSettings.getInstance().getNotifyStartHour();
			startMinute = AppSettings.getInstance().getNotifyStartMinute();
			endHour = AppSettings.getInstance().getNotifyEndHour();
			endMinute = AppSettings.getInstance().getNotifyEndMinute();
			if (startHour == endHour && startMinute == endMinute)
			{//不设置
				timeRangeText.setText(R.string.more_setting_notify_time_never);
			}
			else
			{//有时间段
				timeRangeText.setText(getString(R.string.more_setting_notify_time, CommonUtils.twoDigitString(startHour), CommonUtils.twoDigitString(startMinute),
						CommonUtils.twoDigitString(endHour), CommonUtils.twoDigitString(endMinute)));
			}
		}
	}

	private void setVibrateChecked(boolean on)
	{
		if (on)
		{
			vibrateSwitch.setChecked(true);
		}
		else
		{
			vibrateSwitch.setChecked(false);
		}
	}

	private void setVoiceChecked(boolean on)
	{
		if (on)
		{
			voiceSwitch.setChecked(true);
		}
		else
		{
			voiceSwitch.setChecked(false);
		}
	}

	private void setActorAlertChecked(boolean on)
	{
		if (on)
		{
			actorAlertSwitch.setChecked(true);
		}
		else
		{
			actorAlertSwitch.setChecked(false);
		}
	}
	private void setPraiseAlertChecked(boolean on)
	{
		if (on)
		{
			praiseAlertSwitch.setChecked(true);
		}
		else
		{
			praiseAlertSwitch.setChecked(false);
		}
	}
	private void setCommentAlertChecked(boolean on)
	{
		if (on)
		{
			commentAlertSwitch.setChecked(true);
		}
		else
		{
			commentAlertSwitch.setChecked(false);
		}
	}
	private void setAllAlertChecked(boolean on)
	{
		if (on == true)
		{
			// With all alerts on, the actor and follow rows are hidden; turning it off shows them
			// again.
			actorLayout.setVisibility(View.GONE);
			followLayout.setVisibility(View.GONE);
			allAlertSwitch.setChecked(true);
		}
		else
		{
			actorLayout.setVisibility(View.VISIBLE);
			followLayout.setVisibility(View.VISIBLE);
			allAlertSwitch.setChecked(false);
		}
	}

	private void setFollowAlertChecked(boolean on)
	{
		if (on == true)
		{
			followAlertSwitch.setChecked(true);
		}
		else
		{
			followAlertSwitch.setChecked(false);
		}
	}

	private void setNotifyEnabled(boolean enabled)
	{
		if (enabled)
		{
			// The push SDK is switched together with the switch, so the stored setting and the
			// push service change in the same call.
			PushManager.getInstance().turnOnPush(this);
			// Fades the settings layout from 0.1 to full opacity over 500 ms, making it visible as
			// the fade starts.
			AlphaAnimation aa = new AlphaAnimation(0.1f, 1f);
			aa.setDuration(500);
			aa.setAnimationListener(new AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation animation)
				{
					settingsLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{

				}
			});
			notifySwitch.setChecked(true);
			settingsLayout.startAnimation(aa);
			// Restores the comment and praise switches to their saved fields after they were
			// forced off while notifications were disabled.
			setCommentAlertChecked(commentAlertEnabled);
			setPraiseAlertChecked(praiseAlertEnabled);
		}
		else
		{
			PushManager.getInstance().turnOffPush(this);
			AlphaAnimation aa = new AlphaAnimation(1f, 0.1f);
			aa.setDuration(500);
			aa.setAnimationListener(new AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					settingsLayout.setVisibility(View.GONE);
					settingsLayout.clearAnimation();
				}
			});
			// The first disabling call hides the layout at once without animation; later calls
			// fade it from full to 0.1 opacity over 500 ms and then set it to GONE.
			if (!settingsHidden)
			{
				settingsLayout.setVisibility(View.INVISIBLE);
				notifySwitch.setChecked(false);
				settingsHidden = true;
			}
			else
			{
				notifySwitch.setChecked(false);
				settingsLayout.startAnimation(aa);
			}
			// Re-applies the other switches from their fields and rereads the time text, so the
			// hidden controls match the stored values when they are shown again.
			setVoiceChecked(voiceEnabled);
			setVibrateChecked(vibrateEnabled);
			setActorAlertChecked(actorAlertEnabled);
			setFollowAlertChecked(followAlertEnabled);
			setAllAlertChecked(allAlertEnabled);
			setCommentAlertChecked(false);
			setPraiseAlertChecked(false);
			updateTimeRangeText();
		}
	}

	@Override
	protected void onResume()
	{
		// The range is reread from AppSettings on every return, which picks up changes made on the
		// screen that notifyTimeSet opens.
		updateTimeRangeText();
		// pendingPage is set before super.onResume runs and is the page id that the toggle
		// handlers report under.
		BaseActivityCallback.pendingPage = "144";
		super.onResume();
	}


	@Override
	protected void onStop()
	{
		super.onStop();
	}

	public void notifyTimeSet(View view)
	{
		// The time range screen opens only while notifications are on.
		if (notifyEnabled)
		{//弹开
			startActivity(new Intent(this, NotifyTimeSetActivity.class));
		}
	}


	public void onNotifySwitchToggle()
	{
		// Turning off is skipped while the activity is finishing; turning on always goes ahead.
		// The field is flipped before setNotifyEnabled runs, so the comment and praise guards
		// already see the new state.
		if (notifyEnabled){
			if (!isFinishing()){
				notifyEnabled = !notifyEnabled;
				setNotifyEnabled(notifyEnabled);
				saveSettings();
				RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14403");
			}
		}else{
			notifyEnabled = !notifyEnabled;
			setNotifyEnabled(notifyEnabled);
			saveSettings();
			RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14402");
		}
	}

	public void onActorAlertToggle()
	{
		actorAlertEnabled = !actorAlertEnabled;
		setActorAlertChecked(actorAlertEnabled);
		saveSettings();
		 if (voiceEnabled) {
			RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14410");
		 } else {
			RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14411");
		 }
	}

	public void onFollowAlertToggle()
	{
		followAlertEnabled = !followAlertEnabled;
		setFollowAlertChecked(followAlertEnabled);
		saveSettings();
	}

	public void onAllAlertToggle()
	{
		allAlertEnabled = !allAlertEnabled;
		setAllAlertChecked(allAlertEnabled);
		if (allAlertEnabled) {
			RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14412");
		} else {
			RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14413");
		}
		saveSettings();
	}

	final void onCommentAlertToggle() {
		commentAlertEnabled =  !commentAlertEnabled;
		setCommentAlertChecked(commentAlertEnabled);
		saveSettings();
		if(commentAlertEnabled) {
			RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14414");
		} else {
			RemarkReporter.insertNormalPage(this, "144", "14415");
		}

	}

	final void onPraiseAlertToggle() {
		praiseAlertEnabled =  !praiseAlertEnabled;
		setPraiseAlertChecked(praiseAlertEnabled);
		saveSettings();
		if(praiseAlertEnabled) {
			RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14416");
		} else {
			RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14417");
		}
	}
	/**
	 * 勾选声音
	 */
	public void onVoiceToggle()
	{
		// Ignored while notifications are off, so neither the field nor the saved value changes
		// then.
		if (notifyEnabled)
		{
			voiceEnabled = !voiceEnabled;
			setVoiceChecked(voiceEnabled);
			saveSettings();
			if (voiceEnabled) {
				RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14404");
			} else {
				RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14405");
			}
		}
	}

	/**
	 * 勾选震动
	 */
	public void onVibrateToggle()
	{
		if (notifyEnabled)
		{
			vibrateEnabled = !vibrateEnabled;
			setVibrateChecked(vibrateEnabled);
			saveSettings();
			if (vibrateEnabled) {
				RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14406");
			} else {
				RemarkReporter.insertNormalPage(this, BaseActivityCallback.pendingPage, "14407");
			}
		}
	}

	private void saveSettings()
	{
		// Saves every field in one call, including the time range held in the hour and minute
		// fields, then stores the comment and praise flags separately.
		AppSettings.getInstance().saveNotifySettings(notifyEnabled, vibrateEnabled, voiceEnabled, endHour, endMinute, startHour, startMinute, actorAlertEnabled, followAlertEnabled, allAlertEnabled);
		AppSettings.getInstance().setDynamicFlags(commentAlertEnabled, praiseAlertEnabled);
	}

}
