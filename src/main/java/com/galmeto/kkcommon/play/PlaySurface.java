/*
 * SurfaceView that sizes and places the video picture for the current ScreenType. setSize and
 * toggleOrientation read the shared width and height of a ScreenType constant and push them
 * through setSurfaceSize into a fixed holder size that onMeasure reports. They then set
 * RelativeLayout margins to centre or offset the picture, and in most layouts tell a RoomFragment
 * the new size. surfaceChanged watches for a view taller than requested and forces a relayout by
 * toggling visibility. The parent must supply RelativeLayout.LayoutParams.
 */
package com.galmeto.kkcommon.play;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

public class PlaySurface extends SurfaceView implements SurfaceHolder.Callback {
	ScreenType screenType;
	private Context context;
	private int width, height;
	/**
	 * Counts relayout toggles in surfaceChanged; setSurfaceSize sets it to 3 for valid sizes,
	 * which disables toggling, or to 0, which allows two toggles.
	 */
	private int resetCount;
	/**
	 * Used only in the log output of surfaceChanged.
	 */
	private long lastChangeTime;
	private final String tag = "PlaySurface";
	private boolean surfaceReady;
	VisibilityListener visibilityListener;

	public PlaySurface(Context context) {
		super(context);
		this.context = context;
		SurfaceHolder surfaceHolder = getHolder();
		surfaceHolder.setFormat(PixelFormat.RGBX_8888);
		surfaceHolder.addCallback(this);
		setKeepScreenOn(true);
	}

	public PlaySurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		SurfaceHolder surfaceHolder = getHolder();
		surfaceHolder.setFormat(PixelFormat.RGBX_8888);
		surfaceHolder.addCallback(this);
		setKeepScreenOn(true);
	}

	public PlaySurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor the constructor stops after super, so context stays null and no
		// holder callback is added.
		if (isInEditMode()) {
			return;
		}
		this.context = context;
		SurfaceHolder surfaceHolder = getHolder();
		surfaceHolder.setFormat(PixelFormat.RGBX_8888);
		surfaceHolder.addCallback(this);
		setKeepScreenOn(true);
	}

	public void reset() {
	}

	/**
	 * Ignores the parent's measure specs: it uses the size from setSurfaceSize once both values
	 * are positive, and otherwise baseWidth wide and 16/9 of that tall, e.g. 1080 gives 1080 x
	 * 1920.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogUtils2.verbose(tag, "onMeasure2 w = " + width + ",h=" + height);
		int dfW = AppStorage.baseWidth;
		int dfH = AppStorage.baseWidth * 16 / 9;
		if (height > 0 && width > 0) {
			LogUtils2.verbose(tag, "929===onMeasure set " + width + " x " + height);
			setMeasuredDimension(width, height);
		} else {
			LogUtils2.verbose(tag, "929===onMeasure default" + dfW + " x " + dfH);
			setMeasuredDimension(dfW, dfH);
		}
	}

	/**
	 * When the view is more than 10% taller than the requested height (e.g. requested 1000, actual
	 * 1150), it hides and shows itself to force a new layout. With resetCount at 0 this happens on
	 * the first two such calls; the third increment reaches 3 and returns before lastChangeTime is
	 * updated.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (height > 0) {
			LogUtils2.verbose(tag, "------------------------>surfaceChanged w=" + w + ",h=" + h + "," + (System.currentTimeMillis() - lastChangeTime) % 1000);
			LogUtils2.verbose(tag, "-------------------------->surfaceChanged w=" + width + ",h=" + height + "====h=" + getHeight() + ",w=" + getWidth());
		}
		if (height > 0 && (getHeight() - height) > height * 0.1) {
			LogUtils2.verbose(tag, "929======= need reSet times=" + resetCount);
			resetCount++;
			if (resetCount > 2) {
				return;
			}
			setVisibility(GONE);
			setVisibility(VISIBLE);
		}
		lastChangeTime = System.currentTimeMillis();
	}

	/**
	 * Stores the size for onMeasure and fixes the holder buffer to it; valid decides whether
	 * surfaceChanged may still retry the layout.
	 */
	public void setSurfaceSize(int width, int height, boolean valid) {
		LogUtils2.debug("hsw", "setSurfaceSize +" + width + "," + height);
		this.height = height;
		this.width = width;
		if (valid) {
			resetCount = 3;
		} else {
			resetCount = 0;
		}
		getHolder().setFixedSize(this.width, this.height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils2.verbose(tag, ">>surfaceCreated" + this);
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils2.verbose(tag, ">>surfaceDestroyed");
		surfaceReady = false;
	}

	public boolean isSurfaceReady() {
		return surfaceReady;
	}

	/**
	 * The listener hears every change before it takes effect, including the GONE and VISIBLE pair
	 * sent from surfaceChanged.
	 */
	@Override
	public void setVisibility(int visibility) {
		if (visibilityListener != null) {
			visibilityListener.onVisibilityChanged(visibility);
		}
		super.setVisibility(visibility);
	}

	public void setOnSurfaceVisibilityChange(VisibilityListener listener) {
		this.visibilityListener = listener;
	}

	interface VisibilityListener {
		void onVisibilityChanged(int visibility);
	}

	/**
	 * Needs RelativeLayout.LayoutParams from the parent, or the cast throws. It returns the same
	 * params object so callers can set margins and apply them again.
	 */
	private RelativeLayout.LayoutParams clearMargins() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.topMargin = 0;
		params.bottomMargin = 0;
		params.rightMargin = 0;
		params.leftMargin = 0;
		setLayoutParams(params);
		return params;
	}

	/**
	 * Equal side margins centre the picture and go negative when the video is wider, letting it
	 * overflow both sides; e.g. a width of 1920 and a video of 1600 give 160 on each side. Top and
	 * bottom margins are set only when the video is shorter than baseWidth.
	 */
	private void centerSurface(int videoWidth, int videoHeight) {
		int screeMargin = (AppStorage.getAdjustedWidth() - videoWidth) / 2;
		if (CommonUtils.getSdkVersion() < 16) {
			screeMargin = (AppStorage.screenWidth - videoWidth) / 2;
		}
		RelativeLayout.LayoutParams params = clearMargins();
		params.rightMargin = screeMargin;
		params.leftMargin = screeMargin;
		int heightMargin = (AppStorage.baseWidth - videoHeight);
		if (heightMargin > 0) {
			params.bottomMargin = params.topMargin = heightMargin / 2;
		}
		setLayoutParams(params);
	}

	/**
	 * Margins are cleared first so each layout starts from zero, and type must be non-null; each
	 * constant matches exactly one branch.
	 */
	public void setSize(ScreenType type) {
		clearMargins();
		screenType = type;
		if (type.isHorizontal()) {
			layoutHorizontal();
		} else if (type.isFullOrTopDown()) {
			layoutTopDown();
		} else if (type.isLeftRight()) {
			layoutLeftRight();
		} else if (type.isVr()) {
			layoutVrMode();
		}
	}

	/**
	 * The VR width is twice the single-picture width, and the negative right margin of half that
	 * width lets the extra part extend past the right edge; fragment 64 gets the size.
	 */
	private void layoutVrMode() {
		setSurfaceSize(screenType.width, screenType.height, screenType.valid);
		RelativeLayout.LayoutParams params = clearMargins();
		params.rightMargin = -screenType.width / 2;
		setLayoutParams(params);
		RoomFragment roomFragment = RoomFragmentManager.getInstance().getFragment(64);
		if (roomFragment != null) {
			roomFragment.onRoomEvent(screenType.width, screenType.height);
		}
	}

	/**
	 * Shifts the oversized picture up by half its excess height over screenWidth - deviceType and
	 * left by half its excess width over baseWidth; e.g. width 3413 and baseWidth 1080 give a left
	 * margin of -1166.
	 */
	private void layoutTopDown() {
		setSurfaceSize(screenType.width, screenType.height, screenType.valid);
		int widthMargin = (screenType.height - (AppStorage.screenWidth - AppStorage.deviceType)) / 2;
		RelativeLayout.LayoutParams params = clearMargins();
		params.topMargin = -widthMargin;
		params.leftMargin = -(screenType.width - AppStorage.baseWidth) / 2;
		setLayoutParams(params);
		RoomFragment roomFragment = RoomFragmentManager.getInstance().getFragment(4);
		if (roomFragment != null) {
			roomFragment.onRoomEvent(screenType.width, screenType.height);
		}
	}

	private void layoutLeftRight() {
		applyLayout(false);
	}

	/**
	 * Only sets the size; force decides whether the current fragment hears about it (setSize
	 * passes false, toggleOrientation passes true).
	 */
	private void applyLayout(boolean force) {
		setSurfaceSize(screenType.width, screenType.height, screenType.valid);
		if (force) {
			RoomFragment roomFragment = RoomFragmentManager.getInstance().getCurrent();
			if (roomFragment != null) {
				roomFragment.onRoomEvent(screenType.width, screenType.height);
			}
		}
	}

	private void layoutHorizontal() {
		applyHorizontal(false);
	}

	/**
	 * Margins are set before the size, and the current fragment is notified whatever force is.
	 */
	private void applyHorizontal(boolean force) {
		centerSurface(screenType.width, screenType.height);
		setSurfaceSize(screenType.width, screenType.height, screenType.valid);
		RoomFragment roomFragment = RoomFragmentManager.getInstance().getCurrent();
		if (roomFragment != null) {
			roomFragment.onRoomEvent(screenType.width, screenType.height);
		}
	}

	/**
	 * Recomputes every ScreenType size from the video, which also marks all but the VR type
	 * invalid so surfaceChanged may retry. A horizontal layout stays horizontal; otherwise a
	 * vertical type is picked from roomKind and controlType.
	 */
	public void toggleOrientation(int videoWidth, int videoHeight, int roomKind, int controlType) {
		ScreenType.applyVideoSize(videoHeight, videoWidth);
		if (screenType != null && screenType.isHorizontal()) {
			screenType = ScreenType.TYPE_HORI;
			applyHorizontal(true);
		} else {
			screenType = ScreenType.chooseType(false, roomKind, controlType);
			applyLayout(true);
		}
	}

	/** Plays the address in the given mode (1 live, 2 replay). */
	public void setSource(int mode, String url) {
		// Delegates to the PlayManager singleton, which stores the address and posts playback.
		PlayManager.getInstance().setVideoSource(url);
	}

	public void hideControls() {
		// Only stops keeping the screen on; showControls turns it back on.
		setKeepScreenOn(false);
	}

	public void showControls() {
		setKeepScreenOn(true);
	}

	public void resetControls() {
		reset();
	}

	public void setControlsEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	/** Removes the picture drawn over the video (the cover). */
	public void hideOverlay() {
		setBackgroundDrawable(null);
	}
}
