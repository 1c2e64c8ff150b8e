package com.galmeto.game.room.namecard.personalvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.play.ScreenType;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Fields without the private modifier are package-private so the click listeners and
 * ProgressHandler in this package can read and change them directly.
 */
public class VideoControlPanel extends BasePlayerView implements MessageCenter.MessageListener2 {
	/**
	 * Also used as the log tag by the click listeners, which read it through their owner
	 * reference.
	 */
	final String tag = VideoControlPanel.class.getSimpleName();

	private TextView timeText;
	private ImageView wifiIcon;
	private TextView batteryPercentText;
	private ImageView batteryIcon;
	private ImageView batteryLevelIcon;
	/**
	 * Registered in initViews and unregistered in onDestroy.
	 */
	private BroadcastReceiver statusReceiver;

	private View topBar;
	private View controlBar;
	VideoSurface surface;

	private ViewGroup rootView;
	/**
	 * Set once rootView has been added to the cover root, so show does not add it a second time.
	 */
	boolean attached;
	private ImageView shareIcon;
	ImageView playIcon;
	SeekBar seekBar;
	TextView durationText;
	private ImageView danmuIcon;
	private ImageView turnIcon;

	DanmakuController playbackListener;
	/**
	 * Must stay equal to the literal 32 in ProgressHandler and PlayPauseClickListener, which do
	 * not use this field.
	 */
	private final int progressMsg = 32;
	private final int errorMsg = 33;
	/**
	 * Set by onCompletion and cleared by the next progress tick, which first seeks the danmaku
	 * back to 0.
	 */
	boolean completed = false;

	com.galmeto.game.room.infocard.GamePopup dialogManager;
	/**
	 * Created on the first danmu click by DanmuChatClickListener and reused on later clicks.
	 */
	DanmuInputPopup danmuPanel;

	private String listenerId;
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * panel.
	 */
	Handler handler = new ProgressHandler(this);
	/**
	 * Null until setVideoInfo runs, so sharing, danmu sending and replay from Idle do nothing
	 * before then.
	 */
	com.galmeto.game.model.PlaybackVideoDetail videoInfo;
	private DanmakuView danmakuView;

	VideoControlPanel(Activity context, VideoSurface surface, DanmakuView danmakuView) {
		super(context);
		this.surface = surface;
		this.danmakuView = danmakuView;
		listenerId = MessageCenter.getInstance().addListener(this);
		// The handler and surface are already set before this call, and the listeners created in
		// initViews read them.
		initViews();
	}

	private void initViews() {
		rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.kk_personalvideo_lan, null);
		topBar = rootView.findViewById(R.id.l_topbar);
		controlBar = rootView.findViewById(R.id.lan_control_bar);
		shareIcon = (ImageView) rootView.findViewById(R.id.kk_l_share_icon);
		playIcon = (ImageView) rootView.findViewById(R.id.l_play_icon);
		seekBar = (SeekBar) rootView.findViewById(R.id.l_video_seek);
		durationText = (TextView) rootView.findViewById(R.id.l_video_dur);
		danmuIcon = (ImageView) rootView.findViewById(R.id.l_danmu_chat_icon);
		turnIcon = (ImageView) rootView.findViewById(R.id.l_turn_icon);

		timeText = (TextView) rootView.findViewById(R.id.room_top_status_bar_hd_time);
		wifiIcon = (ImageView) rootView.findViewById(R.id.room_top_status_bar_hd_wifi);
		batteryPercentText = (TextView) rootView.findViewById(R.id.room_top_status_bar_hd_percent);
		batteryIcon = (ImageView) rootView.findViewById(R.id.room_top_status_bar_hd_battery_image);
		batteryLevelIcon = (ImageView) rootView.findViewById(R.id.room_top_status_bar_hd_battery_image_pr);

		// Stays disabled until onPrepared sets the maximum to the duration in milliseconds, so a
		// drag cannot seek in an unknown range.
		seekBar.setEnabled(false);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

		playIcon.setOnClickListener(new PlayPauseClickListener(this));
		turnIcon.setOnClickListener(new OrientationClickListener2(this));
		shareIcon.setOnClickListener(new ShareClickListener2(this));
		danmuIcon.setOnClickListener(new DanmuChatClickListener(this));

		final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		statusReceiver = new StatusBarReceiver(this);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the battery view is updated as soon as
		// the receiver is registered. TIME_TICK fires only on minute boundaries, which is why time
		// and network are set directly below.
		activity.registerReceiver(statusReceiver, filter);

		updateNetworkIcon();
		updateTime();
	}

	public void setVideoInfo(com.galmeto.game.model.PlaybackVideoDetail videoInfo) {
		this.videoInfo = videoInfo;
		turnIcon.setVisibility(View.VISIBLE);
	}

	public void setPlaybackListener(DanmakuController listener) {
		playbackListener = listener;
	}

	final void updateTime() {
		final Date date = new Date(System.currentTimeMillis());
		// Formats the time as 24-hour "HH:mm" in the default locale and time zone, for example
		// 14:05.
		final String time = new SimpleDateFormat("HH:mm").format(date);
		timeText.setText(time);
	}

	final void updateNetworkIcon() {
		// Shows the wifi icon for network type 1 and the cell icon for type 2. Any other type
		// hides the icon.
		if (CommonUtils.getNetworkType(activity) == 1) {
			wifiIcon.setImageResource(R.drawable.kk_wifi_icon);
			wifiIcon.setVisibility(View.VISIBLE);
		} else if (CommonUtils.getNetworkType(activity) == 2) {
			wifiIcon.setImageResource(R.drawable.kk_cell_icon);
			wifiIcon.setVisibility(View.VISIBLE);
		} else {
			wifiIcon.setVisibility(View.GONE);
		}
	}

	final void updateBattery(int status, int level) {
		if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
			batteryPercentText.setText(level + "%");
			batteryLevelIcon.setVisibility(View.GONE);
			batteryIcon.setImageResource(R.drawable.kk_battery_discharging);
		} else {
			batteryPercentText.setText(level + "%");
			batteryLevelIcon.setVisibility(View.VISIBLE);
			// Scales a 14.5 dp bar by the battery percentage with integer division. If the full
			// bar is 29 px, a level of 50 gives 29*50/100 = 14 px.
			batteryLevelIcon.getLayoutParams().width = CommonUtils.dpToPx(activity, 14.5f) * level / 100;
			batteryIcon.setImageResource(R.drawable.kk_battery_empty);
		}
	}

	public void onResume() {
		LogUtils2.verbose(tag, ">> onResume ");
	}

	public void onPause() {
		LogUtils2.verbose(tag, ">> onPause ");
	}

	public void onDestroy() {
		LogUtils2.verbose(tag, ">> onDestroy ");
		// Passing null drops every queued message, both ticks and error messages, so none reaches
		// the panel after this.
		handler.removeCallbacksAndMessages(null);
		// The receiver is unregistered without a check, so this method must run only once per
		// panel.
		activity.unregisterReceiver(statusReceiver);

		if (listenerId != null)
			MessageCenter.getInstance().removeListener(listenerId);
		listenerId = null;
	}

	public void show() {
		LogUtils2.verbose(tag, ">> show ");
		// Falls back to screen type 1 when no video info has been set yet.
		surface.setStreameType(ScreenType.chooseType(true, 2, videoInfo != null ? videoInfo.getScreenType() : 1));
		final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;        // 设置全屏显示
		activity.getWindow().setAttributes(attrs);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 没有限制，可填充屏幕所有部分

		// If the cover root is still null, attached stays false and the next show tries again.
		if (!attached && ((PersonalVideo) activity).getCoverRoot() != null) {
			((PersonalVideo) activity).getCoverRoot().addView(rootView, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
			));
			attached = true;
		}

		rootView.setVisibility(View.VISIBLE);
		// The hasMessages check stops a second tick chain from starting, which would refresh twice
		// as often.
		if (surface.isPlaying() && !handler.hasMessages(progressMsg)) {
			final Message msg = handler.obtainMessage(progressMsg);
			handler.sendMessage(msg);
		}
		if (!surface.isPlaying()) {
			playIcon.setImageResource(R.drawable.kk_video_v_play);
		} else {
			playIcon.setImageResource(R.drawable.kk_video_v_pause);
		}
		controlBar.setVisibility(View.VISIBLE);
	}

	public void hide() {
		LogUtils2.verbose(tag, ">> hide ");
		rootView.setVisibility(View.GONE);
	}

	public void play() {
		// The icon is changed and a tick is started even if surface.play() fails.
		surface.play();
		playIcon.setImageResource(R.drawable.kk_video_v_pause);
		if (!handler.hasMessages(progressMsg)) {
			final Message msg = handler.obtainMessage(progressMsg);
			handler.sendMessage(msg);
		}
	}

	public void pause() {
		handler.removeMessages(progressMsg);
		surface.stop();
		playIcon.setImageResource(R.drawable.kk_video_v_play);
	}

	public void stop() {
		handler.removeMessages(progressMsg);
		surface.reset();
		playIcon.setImageResource(R.drawable.kk_video_v_play);
	}

	@Override
	public void onMsg(AppMessage msg) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtils2.verbose(tag, ">> onCompletion ");
		// Setting this flag makes the next tick, which PlayPauseClickListener starts on replay,
		// reset the danmaku to 0.
		completed = true;
		playIcon.setImageResource(R.drawable.kk_video_v_play);
		seekBar.setProgress(0);
		// Stays disabled until a successful play click turns it back on.
		seekBar.setEnabled(false);
		surface.seekTo(0);
		handler.removeMessages(progressMsg);
		durationText.setText(formatTime(0) + "/" + formatTime(surface.getDuration()));
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2) {
		LogUtils2.error(tag, ">> onError : " + arg1 + " , " + arg2);
		// The error is handled later on the handler's looper: message 33 stops the surface and
		// shows a network error toast.
		handler.sendEmptyMessage(errorMsg);
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
		LogUtils2.verbose(tag, ">> onInfo : " + arg1 + " , " + arg2);
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtils2.verbose(tag, ">> onPrepared ");
		final int duration = mp.getDuration();
		LogUtils2.info(tag, "duration = " + duration);
		final int vWidth = mp.getVideoWidth();
		final int vHight = mp.getVideoHeight();
		surface.setVideoSize(vWidth, vHight);
		seekBar.setEnabled(true);
		// Uses MediaPlayer's duration in milliseconds, which matches the getCurrentPosition values
		// the ticks write to the bar.
		seekBar.setMax(duration);
		play();
		if (activity != null) {
			((PersonalVideo) activity).hideLoading();
		}
		if (!handler.hasMessages(progressMsg)) {
			final Message msg = handler.obtainMessage(progressMsg);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		LogUtils2.verbose(tag, ">> onSeekComplete ");
		// A seek on a completed video keeps the play icon and does not restart ticks, because
		// onCompletion has already reset the UI.
		if (surface.getState() != VideoSurface.PlaybackState.Completed) {
			playIcon.setImageResource(R.drawable.kk_video_v_pause);
			if (!handler.hasMessages(progressMsg)) {
				final Message msg = handler.obtainMessage(progressMsg);
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		LogUtils2.verbose(tag, ">> onVideoSizeChanged ");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LogUtils2.verbose(tag, ">> surfaceChanged ");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils2.verbose(tag, ">> surfaceCreated ");
		// Resumes only from Paused, the state that surfaceDestroyed leaves behind when it pauses a
		// playing video.
		if (surface != null && surface.getState() == VideoSurface.PlaybackState.Paused) {
			play();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils2.verbose(tag, ">> surfaceDestroyed ");
		// Ticks are stopped before the surface pauses, so no update reads a surface that is being
		// torn down.
		handler.removeMessages(progressMsg);
		if (surface != null && surface.isPlaying()) {
			pause();
		}
		playIcon.setImageResource(R.drawable.kk_video_v_play);
	}

	@Override
	void onSurfaceClick() {
		LogUtils2.verbose(tag, ">> onSurfaceClick : " + surface.isPlaying());
	}

	/**
	 * Called by the share and danmu buttons, and by the input guard, when the stored token is
	 * empty.
	 */
	PersonalVideo.PlayerStateListener loginListener;

	public void setLoginListener(PersonalVideo.PlayerStateListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setDialogManager(com.galmeto.game.room.infocard.GamePopup dialogManager) {
		this.dialogManager = dialogManager;
	}

}
