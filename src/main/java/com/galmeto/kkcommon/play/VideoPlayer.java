/*
 * Wraps a PlayerEngine around a PlaySurface: it owns the engine's lifecycle, decides when a url
 * may start, and relays engine messages to registered PlayListeners. Playback runs setVideoSource
 * then connectVideo, which builds PlayParameters and starts the engine. SurfaceCallback and the
 * two ready flags gate this path, and stopEngine or stopAndReset tear it down. The state int is
 * shared with SurfaceCallback: 3, which isPlaying reports as playing, is set by connectVideo and
 * markReady, the stop methods set 4, and engine message 1 sets 1.
 */
package com.galmeto.kkcommon.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galmeto.engine.play.PlayParameters;
import com.galmeto.engine.play.PlayerEngine;
import com.galmeto.engine.play.SnapPara;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.videolan.libvlc.LibVLC;

public class VideoPlayer implements PlayerEngine.OnPlayMessageListener {

	final String TAG = VideoPlayer.class.getSimpleName();

	private static int DEFAULT_MODE_NONE = -1;
	private static int DEFAULT_MODE = 1;// 默认软解码

	/**
	 * Must be a PlaySurface, since initSurface and changeSurfaceSize cast it.
	 */
	SurfaceView surfaceView;

	SurfaceHolder surfaceHolder;
	private int displayMode = 1;
	/**
	 * SurfaceCallback replays only when both flags are set, while surfaceReady alone gates
	 * unforced setVideoSource.
	 */
	boolean activityReady, surfaceReady;
	/**
	 * Unforced setVideoSource accepts only states 1, 4 or 5.
	 */
	int state = 1;
	int flags = 0;
	private Context context;
	/**
	 * The last url given to setVideoSource; connectVideo may append .flv to it, and stopAndReset
	 * clears it.
	 */
	String videoUrl;
	PlayerEngine engine;
	private Object lock = new Object();
	private boolean hardDecode;
	private boolean live = false;

	private int messageState = DEFAULT_MODE_NONE;

	/**
	 * Time of the last bitrate log in ms; because it starts at 0, the first reportBitrate call
	 * logs.
	 */
	private long lastRateReportTime;
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	private List<PlayListener> listeners;
	private final int viewPortSize;

	public VideoPlayer(SurfaceView sf, Context context, boolean islive, int decodeMode, int mode, int viewPortSize) {
		this.surfaceView = sf;
		this.context = context;
		this.live = islive;
		hardDecode = decodeMode == 2 ? true : false;
		displayMode = mode;
		this.viewPortSize = viewPortSize;
		initSurface();
	}

	/**
	 * surfaceReady is read from the PlaySurface because the surface may already exist before this
	 * callback is added; activityReady starts out true.
	 */
	private void initSurface() {
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(surfaceCallback);
		surfaceReady = ((PlaySurface) surfaceView).isSurfaceReady();
		state = 1;
		activityReady = true;
		setSurfaceVisible(true);
	}

	/**
	 * Maps mode 2 to hardware and mode 1 to software; any other value leaves the current setting.
	 */
	public void setHardDecodeMode(int decodeMode) {
		if (decodeMode == 2) {
			setHardDecode(true);
		} else if (decodeMode == 1) {
			setHardDecode(false);
		}
	}

	/**
	 * The nohard value is stored as hardDecode unchanged. Only a real change restarts: the engine
	 * is destroyed, setting state 4, and play re-enters setVideoSource, which then passes its
	 * state check if the surface is ready.
	 */
	public void setHardDecode(boolean nohard) {
		LogUtils2.verbose(TAG, "setHardDecode : " + nohard);
		boolean changedMode = hardDecode != nohard;
		hardDecode = nohard;
		if (changedMode) {
			stopEngine();
			play(videoUrl);
		}
	}

	public boolean isPlaying() {
		return state == 3;
	}

	/**
	 * Stops and clears the url, drops the crash listener, and detaches SurfaceCallback from
	 * whichever holder is reachable before forgetting the callback, holder and listeners. The
	 * callback is never added again, because initSurface runs only from the constructor.
	 */
	public void release() {
		LogUtils2.verbose(TAG, "onDestroy ");
		stopAndReset();
		unregisterCrashListener();
		if (surfaceView != null) {
			surfaceView.getHolder().removeCallback(surfaceCallback);
		} else if (surfaceHolder != null) {
			surfaceHolder.removeCallback(surfaceCallback);
		}
		surfaceCallback = null;
		surfaceHolder = null;
		if (listeners != null) {
			listeners.clear();
		}
	}

	private void unregisterCrashListener() {
		LibVLC.setOnNativeCrashListener(null);
	}

	public boolean isHardwareAccelerated() {
		boolean isHardwareAccelerated = false;
		if (engine != null) {
			isHardwareAccelerated = engine.isHardwareAcceleration();
			LogUtils2.verbose(TAG, " ====  isHardwareAcceleration : " + isHardwareAccelerated);
		}
		return isHardwareAccelerated;
	}

	public void setSurfaceVisible(boolean visible) {
		if (surfaceView != null) {
			surfaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void stopAndHide() {
		setSurfaceVisible(false);
		TaskManager.getInstance().cancelByCode(60001002);
		stopEngine();
	}

	/**
	 * Keeps videoUrl so that SurfaceCallback or setHardDecode can replay it; state becomes 4 even
	 * when no engine existed.
	 */
	public void stopEngine() {
		synchronized (lock) {
			if (null != engine) {
				LogUtils2.error(TAG, ">>2266pause——start Stop");
				engine.destoryEngine();
				unregisterCrashListener();
				LogUtils2.verbose(TAG, "Stop ok and close");
				engine = null;
			}
			state = 4;
		}
	}

	/**
	 * 
	 * 会重置视频源地址
	 */
	public void stopAndReset() {
		synchronized (lock) {
			if (null != engine) {
				LogUtils2.error(TAG, ">>0328Stop——start Stop");
				engine.destoryEngine();
				unregisterCrashListener();
				LogUtils2.verbose(TAG, ">>0328Stop ok and close");
				engine = null;
			}
			// With the url cleared, a later surfaceChanged replays nothing, because connectVideo
			// rejects an empty url.
			videoUrl = null;
			state = 4;
		}
	}

	public void play(String url) {
		setVideoSource(url, false);
	}

	/**
	 * The url is stored first, under lock. forceStart skips both gates. Otherwise, a surface that
	 * is not ready, or a state other than 1, 4 or 5 (such as 3 after a successful connect or
	 * markReady), returns and leaves the url for SurfaceCallback to replay. An existing engine is
	 * reused.
	 */
	public void setVideoSource(String url, boolean forceStart) {
		synchronized (lock) {
			LogUtils2.debug("hsw", "VideoPlayer 524 url = " + url);

			LogUtils2.info(TAG, "==test setVideoSource->" + url + ",vce=" + engine + " surfaceReady = " + surfaceReady);
			this.videoUrl = url;
			if (forceStart) {

			} else if (!surfaceReady) {
				return;
			} else {
				if (state != 1 && state != 5 && state != 4) {
					// 正在连接视频，不做响应
					LogUtils2.verbose(TAG, "setVideoSource but mState = " + state);
					return;
				}
			}
			LogUtils2.info(TAG, "==test setVideoSource 1");

			if (engine == null) {
				engine = new PlayerEngine();
				LogUtils2.info(TAG, "==test setVideoSource 2");
			}

			boolean connected = connectVideo();
			// Every listener gets onRetry, but only when connectVideo actually started the engine.
			if (connected && listeners != null) {
				Iterator<PlayListener> iterator = listeners.iterator();
				while (iterator.hasNext()) {
					PlayListener next = iterator.next();
					next.onRetry();
				}
			}
		}
	}

	/**
	 * Duplicates are kept, so a listener added twice is notified twice.
	 */
	public void addListener(PlayListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<PlayListener>();
		}
		listeners.add(listener);
	}

	public void clearListeners() {
		if (listeners != null) {
			listeners.clear();
		}
	}

	/**
	 * Each missing precondition (context, view, holder, url or engine) returns false and leaves
	 * state unchanged.
	 */
	public boolean connectVideo() {
		boolean connected = false;
		LogUtils2.debug(TAG, "===> connectVideo");
		if (context == null) {
			return connected;
		}
		if (surfaceView == null) {
			return connected;
		}
		if (surfaceHolder == null) {
			surfaceHolder = surfaceView.getHolder();
		}

		if (surfaceHolder == null || TextUtils.isEmpty(videoUrl) || engine == null) {
			LogUtils2.error(TAG, "connectVideo but mSurfaceHolder = " + surfaceHolder);
			LogUtils2.error(TAG, "connectVideo but mVideoUrl = " + videoUrl);
			LogUtils2.error(TAG, "connectVideo but vce = " + engine);
			return connected;
		}

		LogUtils2.info(TAG, "mVideoUrl before change=" + videoUrl);
		// startsWith also matches https. For example, an http url ending in /live/abc becomes
		// /live/abc.flv, while a url not starting with http, or one containing .flv anywhere, is
		// kept as it is.
		if (videoUrl.startsWith("http") && (videoUrl.contains(".flv") == false)) {
			videoUrl = videoUrl + ".flv";
		}
		LogUtils2.info(TAG, "mVideoUrl end change=" + videoUrl);

		PlayParameters playParameters = new PlayParameters();
		playParameters.setContext(context.getApplicationContext());
		playParameters.setSurfaceHolder(surfaceHolder);
		playParameters.setPlayMode(live == true ? 1 : 2);
		playParameters.setRtmpURL(videoUrl);
		int width = AppStorage.getAdjustedWidth();
		playParameters.setSurfaceViewHeight(width);
		playParameters.setSurfaceViewWidth(width);
		playParameters.setNoHardwareAcceleration(!hardDecode);

		LogUtils2.verbose(TAG, "createEngine");

		engine.createEngine(playParameters);
		engine.setOnMessageListener(this);
		LogUtils2.error(TAG, "==============111222 startPlay");
		engine.startPlay();
		engine.attachSurface(surfaceView);
		// State 3 is set as soon as startPlay returns, and onPrepared arrives later through engine
		// message 4.
		state = 3;
		LogUtils2.error(TAG, "==============111222 startPlay end");
		connected = true;
		return connected;
	}

	private void notifyStarted() {
		if (listeners != null && listeners.size() > 0) {
			for (PlayListener playListener : listeners) {
				playListener.onPrepared();
			}
		}
	}

	private void notifyBuffering(int bufferPercentage) {
		if (listeners != null && listeners.size() > 0) {
			for (PlayListener playListener : listeners) {
				playListener.onBuffering(bufferPercentage);
			}
		}
	}

	private void notifyStopped() {
		if (listeners != null && listeners.size() > 0) {
			for (PlayListener playListener : listeners) {
				playListener.onStopped();
			}
		}
	}

	private void notifyError() {
		if (listeners != null && listeners.size() > 0) {
			for (PlayListener playListener : listeners) {
				playListener.onError();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void changeSurfaceSize(int videoHeight, int videoWidth, int mVideoVisibleHeight, int mVideoVisibleWidth) {
		LogUtils2.verbose(TAG, "===== changeSurfaceSize ");
		if (surfaceHolder != null) {
			LogUtils2.verbose("", "size change 3" + " width = " + videoWidth + "  height = " + videoHeight + "  visibleH = "
					+ mVideoVisibleHeight + "  visibleW:" + mVideoVisibleWidth);
			surfaceHolder.setFixedSize(mVideoVisibleWidth, mVideoVisibleHeight);

			((PlaySurface) surfaceView).toggleOrientation(mVideoVisibleWidth, mVideoVisibleHeight, displayMode,
					viewPortSize);

			surfaceView.invalidate();
		}

	}

	@Override
	public void onPlayMessage(int what, Object s1, Object s2) {
		// Message 1 notifies stopped and resets state to 1 so unforced setVideoSource works again.
		// Message 3 resizes from the SizeData in s1, 4 fires onPrepared, 5 buffering, 6 a bitrate
		// log and 8 onError; others are ignored.
		switch (what) {
		case 1:
			notifyStopped();
			state = 1;
			break;
		case 3:
			PlayerEngine.SizeData mData = (PlayerEngine.SizeData) s1;
			LogUtils2.verbose(TAG,
					"size change onPlayMessage" + " width = " + mData.videoWidth + "  height = " + mData.videoHeight
							+ "  visibleH = " + mData.visibleHeight + "  visibleW:" + mData.visibleWidth);
			changeSurfaceSize(mData.videoHeight, mData.videoWidth, mData.visibleHeight, mData.visibleWidth);
			break;
		case 4:
			notifyStarted();
			break;
		case 5:
			// s1 must be a Float and is truncated, so 57.8 gives 57.
			notifyBuffering((int) ((Float) s1).floatValue());
			break;
		case 6:
			reportBitrate();
			break;
		case 8:
			notifyError();
			break;
		default:
			break;
		}
	}

	/**
	 * 记录输入码率，每分钟最多一次
	 */
	private void reportBitrate() {
		// Whole seconds since the last log: 59,999 ms gives 59 and skips, while 60,000 ms gives 60
		// and logs. The rate is 0 when there is no engine, and only a log line is written.
		long currentTime = currentTimeMillis();
		long intervalSecond = (currentTime - lastRateReportTime) / 1000;
		if (intervalSecond >= 60) {
			float inputRate = 0;
			if (engine != null) {
				inputRate = engine.getInputBitrate();
			}
			LogUtils2.info(TAG, "up load Rate = " + inputRate);

			lastRateReportTime = currentTime;
		}
	}

	private long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * After this call, unforced setVideoSource calls are refused until state leaves 3.
	 */
	public void markReady() {
		state = 3;
		activityReady = true;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public SnapPara snap(String path) {
		if (engine != null) {
			return engine.beginSnap(path);
		}
		return null;
	}

	/**
	 * Of these, the player itself calls only onPrepared, onBuffering, onStopped, onError and
	 * onRetry.
	 */
	public static interface PlayListener {
		void onReady();

		void onStateChanged(int state);

		void onMessage(int what, Object s1);

		void onUrlReady(String url);

		void onPrepared();

		void onBuffering(int bufferPercentage);

		void onStopped();

		void onError();

		void onRetry();

		void onRelease();
	}
}
