/*
 * Declares, as abstract methods, the lifecycle, MediaPlayer and SurfaceHolder callbacks each panel
 * must handle, and holds the state both panels share: the activity, the display name and the
 * poster URL.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.util.Formatter;
import java.util.Locale;

/**
 * Base of the two replay video control panels (portrait PersonalVideoPanel and landscape
 * VideoControlPanel). VideoSurface hands every player and surface callback to the registered
 * panels; PersonalVideo shows one panel at a time.
 */
public abstract class BasePlayerView {

	protected Activity activity;
	/** Name shown in the share text. */
	String displayName;
	/**
	 * Set only through setPosterUrl and null until then.
	 */
	String posterUrl;

	BasePlayerView(Activity activity) {
		this.activity = activity;
	}

	public void setPosterUrl(String url) {
		posterUrl = url;
	}

	/**
	 * Progress ticks are only worth posting while the page is alive.
	 */
	boolean shouldTrackProgress() {
		// A null activity counts as not alive.
		return activity != null && !activity.isFinishing();
	}

	/**
	 * Formats a position in milliseconds as mm:ss, or h:mm:ss from one hour on.
	 */
	public static String formatTime(int millis) {
		// Integer division drops the sub-second part: 3725000 ms gives 1:02:05 and 65000 ms gives
		// 01:05.
		int totalSeconds = millis / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		// Built per call, so formatTime keeps no state between calls; the default locale is passed
		// for number formatting.
		Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	public abstract void show();

	public abstract void hide();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onDestroy();

	/**
	 * Package-private, unlike the other callbacks, so only code in this package can call it.
	 */
	abstract void onSurfaceClick();

	public abstract void onCompletion(MediaPlayer mp);

	public abstract boolean onError(MediaPlayer mp, int what, int extra);

	public abstract boolean onInfo(MediaPlayer mp, int what, int extra);

	public abstract void onPrepared(MediaPlayer mp);

	public abstract void onSeekComplete(MediaPlayer mp);

	public abstract void onVideoSizeChanged(MediaPlayer mp, int width, int height);

	public abstract void onBufferingUpdate(MediaPlayer mp, int percent);

	public abstract void surfaceCreated(SurfaceHolder holder);

	public abstract void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

	public abstract void surfaceDestroyed(SurfaceHolder holder);
}
