/*
 * SurfaceView that owns one MediaPlayer, tracks its state in playbackState, and forwards each
 * surface and player callback to registered BasePlayerView listeners. Callers set a source URL,
 * call prepare, and call play once onPrepared has moved the state to Prepared. The control methods
 * wrap the matching MediaPlayer calls and return a boolean, printing errors. Measurement is
 * delegated to an AspectRatioMeasurer, fed by setVideoSize and by the scale mode from
 * setAspectRatio or setStreameType.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galmeto.kkcommon.play.ScreenType;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 视频播放控制类
 *
 */
public class VideoSurface extends SurfaceView implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
	final private String logTag = VideoSurface.class.getSimpleName();
	/**
	 * Set in onPrepared from MediaPlayer.getDuration, in milliseconds; it is 0 before that.
	 */
	private int duration;

	private boolean surfaceReady = false;
	private SurfaceHolder surfaceHolder;

	private MediaPlayer mediaPlayer;
	private AspectRatioMeasurer aspectHelper;
	private String sourceUrl;
	/**
	 * Entries are AspectRatioMeasurer scale modes; index 1, fill, is the default.
	 */
	private static final int[] aspectRatioModes = new int[] {
			0, 1, 2, 3, 4, 5 };
	private int aspectRatio = aspectRatioModes[1];

	public enum PlaybackState {
		Idle, Preparing, Prepared, Playing, Paused, Stop, Completed, Error, End
	}

	private PlaybackState playbackState = PlaybackState.Idle;

	private ArrayList<BasePlayerView> listeners = new ArrayList<BasePlayerView>();

	/**
	 * 生成播放器对象
	 *
	 * @param context
	 * @param attrs
	 */
	public VideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);

		// In the layout editor no player is created, so these fields stay null there.
		if (!this.isInEditMode()) {
			initPlayer();
		}
	}

	/**
	 * 初始化播放器对象
	 */
	private void initPlayer() {

		aspectHelper = new AspectRatioMeasurer(this);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// Before Honeycomb, a surface must use the push-buffers type to show video.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// aspectHelper must already exist because setAspectRatio passes the mode straight to it.
		setAspectRatio(aspectRatio);

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		// 保持Enable
		mediaPlayer.setScreenOnWhilePlaying(true);

	}

	/**
	 * 设置录播地址
	 * @param url
     */
	public void setSourceUrl(String url) {
		sourceUrl = url;
		// MediaPlayer failures here are printed and swallowed, and playbackState is not changed.
		try {
			mediaPlayer.setDataSource(sourceUrl);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public PlaybackState getState() {
		return playbackState;
	}

	public boolean play() {
		boolean isStarted = false;

		// This if has no braces and governs the whole try. start is only attempted from Paused,
		// Completed or Prepared; any other state returns false without touching the player.
		if(playbackState == PlaybackState.Paused || playbackState == PlaybackState.Completed
				|| playbackState == PlaybackState.Prepared)

		try {
			mediaPlayer.start();
			playbackState = PlaybackState.Playing;
			isStarted = true;
			LogUtils2.info(logTag, "start ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isStarted) {
			LogUtils2.info(logTag, "start failed");
		}
		return isStarted;
	}

	public int getDuration() {
		return duration;
	}

	public boolean seekTo(int duration) {
		boolean isStarted = false;

		try {
			// The position is in milliseconds. onSeekComplete later restarts playback unless the
			// state is Completed.
			mediaPlayer.seekTo(duration);
			isStarted = true;
			LogUtils2.info(logTag, "seekTo ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isStarted) {
			LogUtils2.info(logTag, "seekTo failed");
		}
		return isStarted;
	}

	public boolean isPlaying() {
		// Reflects the tracked state, not MediaPlayer.isPlaying.
		return playbackState == PlaybackState.Playing ?  true : false;
	}
	
	public boolean pause() {
		boolean isStarted = false;

		try {
			// There is no state check; if MediaPlayer throws from an invalid state, the state
			// stays as it was and the method returns false.
			mediaPlayer.pause();
			playbackState = PlaybackState.Paused;
			isStarted = true;
			LogUtils2.info(logTag, "pause ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isStarted) {
			LogUtils2.info(logTag, "pause failed");
		}
		return isStarted;
	}

	public boolean prepare() {
		boolean isStarted = false;

		try {
			// Preparation is asynchronous; the state stays Preparing until onPrepared sets
			// Prepared.
			mediaPlayer.prepareAsync();
			playbackState = PlaybackState.Preparing;
			isStarted = true;
			LogUtils2.info(logTag, "prepare ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isStarted) {
			LogUtils2.info(logTag, "prepare failed");
		}
		return isStarted;
	}

	public boolean stop() {
		boolean isStarted = false;

		// While Preparing, stop is skipped and reported as a failure.
		if (playbackState != PlaybackState.Preparing)
			try {
				mediaPlayer.stop();
				playbackState = PlaybackState.Stop;
				isStarted = true;
				LogUtils2.info(logTag, "stop ok");
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (!isStarted)
			LogUtils2.info(logTag, "stop failed");

		return isStarted;
	}

	public boolean release() {
		LogUtils2.verbose(logTag, " >> release ");
		boolean isStarted = false;

		// After release the MediaPlayer cannot be used again, so later calls on this surface fail.
		mediaPlayer.release();
		playbackState = PlaybackState.End;

		return isStarted;
	}

	public boolean reset() {
		boolean isStarted = false;

		try {
			// reset returns the player to Idle so a new source can be set.
			mediaPlayer.reset();
			playbackState = PlaybackState.Idle;
			isStarted = true;
			LogUtils2.info(logTag, "reset ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isStarted) {
			LogUtils2.info(logTag, "reset failed");
		}
		return isStarted;
	}

	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	public void addListener(BasePlayerView listener) {
		listeners.add(listener);
	}

	public void setStreameType(ScreenType type) {
		// Full vertical streams use fill mode 1, and horizontal and split vertical layouts use fit
		// mode 0. Any other type keeps the current mode.
		if (type.equals(ScreenType.TYPE_VERT_FULL)) {
			aspectRatio = aspectRatioModes[1];
		} else if (type.equals(ScreenType.TYPE_HORI)
				|| type.equals(ScreenType.TYPE_VERT_TOP_DOWN)) {
			aspectRatio = aspectRatioModes[0];
		} else if (type.equals(ScreenType.TYPE_VERT_LEFT_RIGHT)) {
			aspectRatio = aspectRatioModes[0];
		}

		setAspectRatio(aspectRatio);
	}

	public void setVideoSize(int width, int height) {
		// Non-positive sizes are ignored. setFixedSize makes the surface buffer match the video
		// before the view is remeasured.
		if (width > 0 && height > 0) {
			aspectHelper.setVideoSize(width, height);

			getHolder().setFixedSize(width, height);
			requestLayout();
		}
	}

	public void setAspectRatio(int ratio) {
		aspectHelper.setScaleMode(ratio);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizing is delegated entirely to aspectHelper; the result replaces the parent's specs.
		aspectHelper.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(aspectHelper.getMeasuredWidth(),
				aspectHelper.getMeasuredHeight());

	}

	/**
	 * SurfaceView回调方法
	 */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		LogUtils2.verbose(logTag, ">>>surfaceCreated , url = " + sourceUrl);
		surfaceHolder = surfaceholder;
		LogUtils2.verbose(logTag, "state = " + playbackState);

		// The display can only be attached once the surface exists; surfaceReady mirrors that.
		mediaPlayer.setDisplay(surfaceHolder);
		surfaceReady = true;
		for (BasePlayerView playerView : listeners) {
			playerView.surfaceCreated(surfaceholder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		LogUtils2.verbose(logTag, ">>>surfaceChanged : " + j + " x " + k);
		for (BasePlayerView playerView : listeners) {
			playerView.surfaceChanged(surfaceholder, i, j, k);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		LogUtils2.verbose(logTag, ">>>surfaceDestroyed ");
		surfaceReady = false;
		for (BasePlayerView playerView : listeners) {
			playerView.surfaceDestroyed(surfaceholder);
		}
	}

	/**
	 * mediaplayer回调方法
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mediaplayer, int i) {

		for (BasePlayerView playerView : listeners) {
			playerView.onBufferingUpdate(mediaplayer, i);
		}

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {
		LogUtils2.verbose(logTag, ">>>onVideoSizeChanged : " + width + " x "
				+ height);
		for (BasePlayerView playerView : listeners) {
			playerView.onVideoSizeChanged(mediaplayer, width, height);
		}

	}

	@Override
	public void onSeekComplete(MediaPlayer mediaplayer) {
		LogUtils2.verbose(logTag, ">>>onSeekComplete ");

		// A seek after completion leaves playback stopped; any other seek, even one made while
		// Paused, resumes playing.
		if (playbackState != PlaybackState.Completed) {
			mediaplayer.start();
			playbackState = PlaybackState.Playing;
		}
		for (BasePlayerView playerView : listeners) {
			playerView.onSeekComplete(mediaplayer);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		LogUtils2.verbose(logTag, ">>>onPrepared ");
		playbackState = PlaybackState.Prepared;
		duration = mediaplayer.getDuration();
		for (BasePlayerView playerView : listeners) {
			playerView.onPrepared(mediaplayer);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mediaplayer, int i, int j) {
		LogUtils2.verbose(logTag, ">>>onInfo : " + i + " , " + j);
		for (BasePlayerView playerView : listeners) {
			playerView.onInfo(mediaplayer, i, j);
		}
		// Returning false reports the info as not handled.
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mediaplayer, int i, int j) {
		LogUtils2.error(logTag, ">>>onError : " + i + " , " + j);
		playbackState = PlaybackState.Error;
		for (BasePlayerView playerView : listeners) {
			playerView.onError(mediaplayer, i, j);
		}
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		LogUtils2.verbose(logTag, ">>>onCompletion ");

		playbackState = PlaybackState.Completed;
		for (BasePlayerView playerView : listeners) {
			playerView.onCompletion(mediaplayer);
		}

	}

}
