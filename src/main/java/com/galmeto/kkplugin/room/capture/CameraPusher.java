/*
 * Drives an Android camera for live broadcasting: it opens and configures the legacy Camera, sizes
 * the GLSurfaceView, and feeds NV21 preview frames and microphone audio into a PushEngine that
 * streams to a URL the caller sets. Preview goes either straight into the surface holder
 * (previewMode 1) or through a PreviewEngine, which also applies face brightening, softening and
 * animated face stickers. Release, push stop and restart requests are queued on a TaskThread, and
 * most camera open and release paths and push start and stop synchronize on cameraLock. The
 * expected order is prepareAndPreview (camera, audio recorder and push engine), then startPush,
 * then stopPush or releaseCamera. Engine events come back through onPushMessage, which schedules
 * the upload-speed task and forwards events to a UI Handler.
 */
package com.galmeto.kkplugin.room.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.galmeto.engine.live.PreviewEngine;
import com.galmeto.engine.push.BaseEngine;
import com.galmeto.engine.push.PushEngine;
import com.galmeto.engine.push.PushParam;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.room.VideoResolution;
import com.galmeto.kkplugin.room.animation.AnimationData;
import com.galmeto.kkplugin.util.PluginUtil;
import com.galmeto.kkplugin.util.TaskThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the camera's buffered preview callback and as the push engine's message listener. One
 * instance holds one camera, one push engine and one surface at a time.
 */
public class CameraPusher implements
		Camera.PreviewCallback,
		BaseEngine.OnPushMessageListener {

	private final String logTag = "VideoLive";

	/**
	 * Index passed to Camera.open. Whenever it is chosen or corrected, it is stored per
	 * orientation in AccountManager.
	 */
	int cameraId = 0;
	Camera camera;
	/**
	 * Set true once preview starts or a frame arrives, and false on any stop, release or switch.
	 * onTouchFocus and switchCamera do nothing while it is false.
	 */
	boolean previewing;
	boolean focusSupported = false;
	boolean hasFlash = false;
	/**
	 * Filled only by createPushEngine from the camera's actual preview size, and passed to the
	 * engine as its preview dimensions.
	 */
	Camera.Size previewSize;
	boolean pendingFlag;
	private boolean previewEnabled = true;

	PreviewStateListener stateListener;
	Handler uiHandler = new PreviewHandler(this);
	Camera.AutoFocusCallback autoFocusCallback = new NoopAutoFocusCallback(this);
	private Timer timer;
	int pendingState = 0;
	private final Object pendingLock = new Object();

	private Context context;
	boolean pushing = false;
	private boolean firstFrameReported = false;
	/**
	 * Serializes camera open, parameter changes and release between the task-queue thread and
	 * callers such as startPush, startPreview and setFlashOn. Java monitors are reentrant, so
	 * ReleaseTask can hold the lock while releaseResources takes it again.
	 */
	private final Object cameraLock = new Object();
	private int videoRotation = 1;
	long statsIntervalMs = 1000;
	private String pushUrl;

	/**
	 * Holder of the current surfaceView. In previewMode 1 the camera draws into it, and
	 * updateOrientation fixes its buffer size.
	 */
	SurfaceHolder surfaceHolder;
	/**
	 * Spotlight processing model, kept between 1 and 3. 2 is the normal value, and 3 is switched
	 * on while a face sticker is active.
	 */
	private int spotlightMode = 2;

	private AudioRecorder audioRecorder = null;
	private GLSurfaceView surfaceView;
	PushEngine pushEngine = null;

	public CameraFacingListener cameraListener;
	TimeListener timeListener;
	boolean backgroundPaused = false;
	PreviewEngine previewEngine = null;
	/**
	 * 1 means the camera previews straight into surfaceHolder and no PreviewEngine is built. Any
	 * other value routes preview through PreviewEngine, and 2 on an SDK above 18 also selects push
	 * mode 2.
	 */
	int previewMode = 1;
	/**
	 * Cleared by switchCamera. onPreviewFrame checks it before pushing each frame.
	 */
	boolean sendFrames = true;
	/**
	 * Two callback buffers let the camera fill one while the other is being pushed. Both are
	 * reallocated, sized from the preview size, every time preview starts or restarts.
	 */
	private byte[] frameBuffer1 = null;
	private byte[] frameBuffer2 = null;
	/**
	 * Whether adjustPreviewLayout may assume a 16:9 preview. It becomes true whenever the open
	 * preview is exactly 16:9, and false when switchCamera fails to set parameters.
	 */
	boolean keepAspect169 = true;
	/**
	 * Accepted preview width range: 640 to 1280 for the front camera and exactly 1280 for the back
	 * one, because each start path lowers the minimum only for facing 1.
	 */
	private int minPreviewWidth = 1280;
	private int maxPreviewWidth = 1280;

	TaskThread taskQueue;

	/**
	 * Time of the last speed sample, plus the transmitted byte count at that moment. A value of -1
	 * means no baseline has been taken since the timer was stopped.
	 */
	private long statsTime = 0;
	private long lastTransmitSize = -1;
	private TimerTask statsTask;
	/**
	 * 90 by default; 0 after updateOrientation(true).
	 */
	int displayRotation = 90;

	private SurfaceHolder.Callback surfaceCallback = new PreviewSurfaceCallback(this);

	/**
	 * Binds to the given view at once and builds the task queue, the timer and a stats task. The
	 * stats task is not scheduled until onPushMessage receives the engine's start event.
	 * previewMode still holds its initial 1 here, so no PreviewEngine is built.
	 */
	public CameraPusher(Context context, GLSurfaceView view) {
		this.context = context;
		this.surfaceView = view;
		this.taskQueue = new TaskThread(10);
		this.initSurface();
		this.timer = new Timer();
		this.startStatsTimer();
	}

	/**
	 * Moves the pusher onto a new view and registers the same surface callback on it. A timer is
	 * created only when none exists.
	 */
	public void attachSurfaceView(GLSurfaceView view) {
		this.surfaceView = view;
		surfaceView.setKeepScreenOn(true);
		this.surfaceHolder = this.surfaceView.getHolder();
		this.surfaceHolder.addCallback(surfaceCallback);
		this.surfaceView.setZOrderOnTop(false);
		this.initPreviewEngine();

		if (this.timer == null) {
			this.timer = new Timer();
			this.startStatsTimer();
		}
	}

	int chartletIndex = 0;
	long chartletDuration = 0;
	long chartletTime = 0;
	private boolean chartletEnabled = false;
	AnimationData chartletData;
	// 人脸贴图的描述：分项和在脸上的位置
	Chartlet chartlet;

	/**
	 * Starts an animated face sticker from frame 0. The call is refused, and stickers are
	 * disabled, in landscape, without a PreviewEngine, without a first frame, or when either
	 * offset lies outside 0 to 100 inclusive. The counters are reset first, so a refused call also
	 * leaves them at zero. On success, spotlight mode 3 is set and the first frame's image is
	 * shown.
	 */
	public void applyChartlet(AnimationData data) {
		chartletIndex = 0;
		chartletTime = 0;
		chartletDuration = 0;

		if (AccountManager.getInstance().isLandscape() ||
			previewEngine == null
			|| data == null
			|| data.getFrame(chartletIndex) == null
			|| data.getHoriOffset() < 0 || data.getHoriOffset() > 100
			|| data.getVertOffset() < 0 || data.getVertOffset() > 100) {
			chartletEnabled = false;
			return;
		}

		this.setSpotlightMode(3);
		chartletData = data;
		this.updateChartletBitmap(chartletData.getFrame(chartletIndex));
		chartletEnabled = true;
	}

	/**
	 * Decodes the frame file and hands the bitmap to the PreviewEngine. When the file cannot be
	 * decoded, BitmapFactory returns null and the current sticker image is left as it is.
	 */
	private void updateChartletBitmap(String path) {
		Bitmap bitmap;
		LogUtils2.error("TEST", "updateChartletBitmap =============> resPath = " + path);
		if (previewEngine == null || path == null)
			return;

		bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null)
			previewEngine.setStickPic(bitmap);
	}

	/**
	 * Ignores modes outside 1 to 3. Without a PreviewEngine it does nothing, and spotlightMode
	 * itself is not updated either.
	 */
	private void setSpotlightMode(int mode) {
		if (mode <= 0 || mode > 3)
			return;

		if (previewEngine == null)
			return;

		spotlightMode = mode;
		previewEngine.setSpotlightProcessModel(spotlightMode);
	}

	/**
	 * Returns to spotlight mode 2 and disables stickers, so onPushMessage stops forwarding sticker
	 * events to the UI handler.
	 */
	final void resetChartlet() {
		setSpotlightMode(2);
		chartletIndex = 0;
		chartletTime = 0;
		chartletDuration = 0;
		chartletEnabled = false;
	}

	/**
	 * In mode 1 nothing is built and the method returns early. Otherwise a PreviewEngine is
	 * created only when none exists yet, starting in spotlight mode 2.
	 */
	private void initPreviewEngine() {
		if (previewMode == 1) {
			this.surfaceView.getHolder().removeCallback(this.surfaceView);
			return;
		}

		if (previewEngine == null) {
			spotlightMode = 2;
			previewEngine = new PreviewEngine(context, surfaceView);
			previewEngine.setSpotlightProcessModel(spotlightMode);
		}
	}

	public void setStateListener(PreviewStateListener listener) {
		stateListener = listener;
	}

	private void initSurface() {
		surfaceView.setKeepScreenOn(true);
		surfaceHolder = surfaceView.getHolder();

		surfaceHolder.addCallback(surfaceCallback);
		this.initPreviewEngine();
		surfaceView.setZOrderOnTop(false);
	}

	/**
	 * A java.util.TimerTask can be scheduled only once, and not after cancel, so any previous task
	 * is cancelled and a fresh StatusTimerTask is made. statsTime becomes the baseline for the
	 * first speed sample. Scheduling the task is left to the caller.
	 */
	private void startStatsTimer() {
		if (this.statsTask != null) {
			this.statsTask.cancel();
			this.statsTask = null;
		}
		this.statsTime = System.currentTimeMillis();
		this.statsTask = new StatusTimerTask(this);
	}

	/**
	 * Cancels the pending task and clears both baselines, so the first sample after the next start
	 * measures from zero.
	 */
	private void stopStatsTimer() {
		if (this.statsTask != null) {
			this.statsTask.cancel();
			this.statsTask = null;
		}
		this.lastTransmitSize = -1;
		this.statsTime = 0;
	}

	/**
	 * Returns bytes per second since the previous call, or 0 when not pushing. The first sample
	 * after a reset reports 0, because the baseline is taken from the current size. Example:
	 * 250000 bytes now and 200000 at the last sample, 500 ms apart, gives 50000 * 1000 / 500 =
	 * 100000.
	 */
	final int getUploadSpeed() {
		int speed = 0;

		if (pushEngine != null && pushing) {
			long transSize = pushEngine.getTransmitSize();
			long currTime = System.currentTimeMillis();
			if (lastTransmitSize < 0)
				lastTransmitSize = transSize;
			// Multiplying by 1000 before dividing keeps the long arithmetic exact until the final
			// truncation to int.
			speed = (int) ((transSize - lastTransmitSize) * 1000 / (currTime - statsTime));
			lastTransmitSize = transSize;
			statsTime = currTime;
		}

		return speed;
	}

	public void setPushUrl(String rtmplUrl) {
		this.pushUrl = rtmplUrl;
	}

	/**
	 * Picks the stored id for the current orientation. When that id is not below the device's
	 * camera count, it is corrected to the last camera and the correction is written back. Returns
	 * false only when no camera is reported, leaving cameraId unchanged.
	 */
	private boolean selectCameraId() {
		// fails when no camera is available
		int count = PluginUtil.getCameraCount(this.context);
		if (count <= 0)
			return false;

		if (AccountManager.getInstance().isLandscape()) {
			this.cameraId = AccountManager.getInstance().getLandscapeCameraId();
		} else {
			this.cameraId = AccountManager.getInstance().getPortraitCameraId();
		}

		if (this.cameraId >= count) {
			// With count of at least 1, (count - 1) % count equals count - 1. For example, 2
			// cameras and a stored id of 3 give 1.
			this.cameraId = (count - 1) % count;
			if (AccountManager.getInstance().isLandscape()) {
				AccountManager.getInstance().setLandscapeCameraId(this.cameraId);
			} else {
				AccountManager.getInstance().setPortraitCameraId(this.cameraId);
			}
		}

		return true;
	}

	/**
	 * With all set, the surface callback is detached at once on the calling thread. The actual
	 * release runs later on the task queue, after any tasks already queued.
	 */
	public void releaseCamera(boolean all) {
		if (all && this.surfaceHolder != null)
			this.surfaceHolder.removeCallback(this.surfaceCallback);

		this.taskQueue.submit(new ReleaseTask(all));
	}

	/**
	 * Tears down the camera, then the audio recorder, then the push engine. The recorder and
	 * engine are stopped only while pushing, but the engine is always destroyed, and pushing ends
	 * false.
	 */
	private void releaseResources() {
		synchronized (cameraLock) {
			if (camera != null) {
				previewing = false;

				if (previewEngine != null)
					previewEngine.UninitspotlightProcessor();

				// The finally block clears the frame callback and releases the camera even when
				// stopPreview throws.
				try {
					camera.stopPreview();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					camera.setPreviewCallbackWithBuffer(null);
					camera.release();
				}

				LogUtils2.error(logTag, "release cam 1111");
				camera = null;
			}
		}

		if (audioRecorder != null) {
			if (pushing) {
				audioRecorder.setEngine(null);
				audioRecorder.stopRecording();
			}
			audioRecorder = null;
		}

		if (pushEngine != null) {
			if (pushing) {
				pushEngine.stopPush();
			}

			pushEngine.destoryEngine();
			pushEngine = null;
		}
		pushing = false;
	}

	private class ReleaseTask extends TaskThread.Task {
		private boolean releaseFlag = false;

		public ReleaseTask(boolean all) {
			this.releaseFlag = all;
		}

		@Override
		public void execute() {
			synchronized (cameraLock) {
				releaseAll(this.releaseFlag);
			}
		}
	}

	/**
	 * A full release also nulls the view, holder and surface callback, quits the task queue from
	 * inside its own task and drops any queued UI messages. After that the instance has no surface
	 * left to work with.
	 */
	private void releaseAll(boolean all) {
		this.stopStatsTimer();
		this.releaseResources();

		if (all) {
			surfaceCallback = null;
			surfaceView = null;
			surfaceHolder = null;
			taskQueue.quit();
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Cycles to the next camera while preview is running. It resets any sticker, releases the
	 * current camera and opens the next index, setting size, format and focus as the start paths
	 * do. It then restarts preview with new buffers and updates the push engine's preview size and
	 * rotation. Returns false when no camera is open, preview is not running, only one camera
	 * exists, or the new camera cannot be opened.
	 */
	public boolean switchCamera() {
		resetChartlet();

		if (camera == null || !previewing) {
			return false;
		}

		previewing = false;

		int count = PluginUtil.getCameraCount(this.context);
		if (count == 1) {
			return false;
		}

		// Wraps around the count, so with two cameras the id alternates 0, 1, 0.
		this.cameraId = (this.cameraId + 1) % count;
		if (AccountManager.getInstance().isLandscape()) {
			AccountManager.getInstance().setLandscapeCameraId(this.cameraId);
		} else {
			AccountManager.getInstance().setPortraitCameraId(this.cameraId);
		}
		LogUtils2.error(logTag, "onSwitchCamClick CURCAMID=" + this.cameraId);

		if (camera != null) {
			previewing = false;
			try {
				camera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				camera.setPreviewCallbackWithBuffer(null);
				camera.release();
			}
			LogUtils2.error(logTag, "onSwitchCamClick 1111");
			camera = null;
		}

		LogUtils2.error(logTag, "onSwitchCamClick 2222");
		try {
			camera = Camera.open(this.cameraId);
			if (this.previewMode == 1)
				camera.setPreviewDisplay(surfaceHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// camera was cleared above, so it is still null here when Camera.open failed and its
		// exception was caught.
		if (camera == null) {
			if (this.stateListener != null)
				stateListener.onPreviewReady(false);
			return false;
		}

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(this.cameraId, cameraInfo);
		if (this.cameraListener != null) {
			// Facing 1 is Camera.CameraInfo.CAMERA_FACING_FRONT; 0 is the back camera.
			if (cameraInfo.facing == 1)
				this.cameraListener.onFrontCamera();
			else
				this.cameraListener.onBackCamera();
		}

		Camera.Parameters parameters = camera.getParameters();
		LogUtils2.error(logTag, "onSwitchCamClick 3333");

		this.updateTorchState(parameters);

		try {
			LogUtils2.error(logTag, "onSwitchCamClick 4444  model = " + Build.MODEL);

			if (cameraInfo.facing == 1) {
				this.minPreviewWidth = 640;
			} else {
				this.minPreviewWidth = 1280;
			}
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			for (int i = 0; i < sizes.size(); i++) {
				LogUtils2.error("VideoLive",
						"size:" + sizes.get(i).width + " " + sizes.get(i).height);
				// Takes the first listed size whose width is in the allowed range and whose ratio
				// is exactly 16:9; for 1280x720 both sides give 80.0. If no size matches, the
				// camera keeps its default preview size.
				if (sizes.get(i).width >= minPreviewWidth
						&& sizes.get(i).width <= maxPreviewWidth
						&& sizes.get(i).width * 1.0 / 16.0 == sizes.get(i).height * 1.0 / 9.0) {

					parameters.setPreviewSize(sizes.get(i).width, sizes.get(i).height);
					break;
				}
			}
			parameters.setPreviewFormat(ImageFormat.NV21);
			if(cameraInfo.facing == 0) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}

			camera.setParameters(parameters);
			LogUtils2.error("VideoLive", "onSwitchCamClick 555");
		} catch (Exception e) {
			// A failed parameter set leaves the aspect ratio unknown, so the layout falls back to
			// scaling by the real preview size unless adjustPreviewLayout finds it to be 16:9.
			e.printStackTrace();
			this.keepAspect169 = false;
		}
		this.sendFrames = false;

		this.restartPreview();

		// Reads the size the camera actually accepted, which can differ from the requested one, so
		// the push engine receives the real frame dimensions.
		Camera.Parameters para = camera.getParameters();
		int pw;
		int ph;
		pw = para.getPreviewSize().width;
		ph = para.getPreviewSize().height;

		uiHandler.sendEmptyMessageDelayed(7, 300);
		this.adjustPreviewLayout();

		if (pushEngine != null) {
			pushEngine.setPreviewSize(pw, ph);

			// In portrait, front frames get video rotation 3 and back frames 1, matching
			// createPushEngine; landscape keeps the engine's current rotation. The front camera
			// also reapplies the stored mirror setting.
			if (cameraInfo.facing == 1) {
				if (!AccountManager.getInstance().isLandscape())
					pushEngine.setVideoRotate(3);

				LogUtils2.error("TEST", "onSwitchCamClick ******   Util.getPushFlipState() = " + PluginUtil.isPrimaryEnabled());
				setFlipHorizontal(PluginUtil.isPrimaryEnabled());
			} else if (!AccountManager.getInstance().isLandscape()) {
				pushEngine.setVideoRotate(1);
			}
		}

		return true;
	}

	/**
	 * Sizes the GLSurfaceView from the camera's preview size. A non-16:9 preview gets a view
	 * widthSetting wide and as tall as the inverted ratio gives: 1280x960 with width 1080 gives
	 * 1080 * 1280 / 960 = 1440. A 16:9 preview in portrait gets widthSetting by widthSetting * 16
	 * / 9, and in landscape the same two numbers swapped.
	 */
	public void adjustPreviewLayout() {
		if (this.camera == null)
			return;

		Camera.Parameters para = camera.getParameters();
		int pw;
		int ph;
		pw = para.getPreviewSize().width;
		ph = para.getPreviewSize().height;
		// Exact double comparison, so only sizes precisely in 16:9 match. This line only ever sets
		// the flag and never clears it.
		if (pw * 1.0 / 16.0 == ph * 1.0 / 9.0) {
			this.keepAspect169 = true;
		}

		if (!keepAspect169) {
			int surfaceWidth = PathConstants.widthSetting;
			int surfaceHeight = (pw * surfaceWidth / ph);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
			lp.width = surfaceWidth;
			lp.height = surfaceHeight;
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp.bottomMargin = 0;
			lp.topMargin = 0;
			surfaceView.setLayoutParams(lp);
		} else {
			if (!AccountManager.getInstance().isLandscape()) {
				int surfaceWidth = PathConstants.widthSetting;
				int surfaceHeight = surfaceWidth * 16 / 9;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PathConstants.widthSetting, surfaceHeight);
				// When the 16:9 height exceeds the space below the status bar, the view is centred
				// with equal negative margins. For example, 1860 available and a height of 1920
				// give -30 on each side, cropping the overflow evenly.
				if (surfaceHeight > PathConstants.heightSetting - PluginUtil.getStatusBarHeightOrDefault(context)) {
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					lp.bottomMargin = (PathConstants.heightSetting - PluginUtil.getStatusBarHeightOrDefault(context) - surfaceHeight) / 2;
					lp.topMargin = (PathConstants.heightSetting - PluginUtil.getStatusBarHeightOrDefault(context) - surfaceHeight) / 2;
				}
				surfaceView.setLayoutParams(lp);
			} else {

				int surfaceWidth = PathConstants.widthSetting;
				int surfaceHeight = surfaceWidth * 16 / 9;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(surfaceHeight, surfaceWidth);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				// The same centring in landscape, with the overflow split into left and right
				// margins against heightSetting.
				if (surfaceHeight > PathConstants.heightSetting) {
					lp.leftMargin = (PathConstants.heightSetting - surfaceHeight) / 2;
					lp.rightMargin = (PathConstants.heightSetting - surfaceHeight) / 2;
				}
				surfaceView.setLayoutParams(lp);


			}
		}
	}

	/**
	 * 闪光灯只在相机支持时可开关
	 */
	public boolean canToggle() {
		return hasFlash;
	}

	/**
	 * Switches the torch on or off only when the open camera lists torch mode. Otherwise, or with
	 * no camera open, the call does nothing. A rejected parameter set is only logged.
	 */
	public void setFlashOn(boolean on) {
		synchronized (cameraLock) {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				List<String> flashModes = parameters.getSupportedFlashModes();
				if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
					try {
						if (on) {
							parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						} else {
							parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						}

						camera.setParameters(parameters);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Defers the start by posting message 1 to the UI handler after 600 ms.
	 */
	public void scheduleStartPush() {
		uiHandler.sendEmptyMessageDelayed(1, 600);
	}

	/**
	 * Starts streaming with the already prepared push engine. It returns quietly when no URL is
	 * set, the network type is 0 or below, no engine exists or a push is already running, so a
	 * repeated call does nothing.
	 */
	final void startPush() {
		if (this.pushUrl == null) {
			return;
		}

		synchronized (cameraLock) {
			if (PluginUtil.getNetworkType(this.context) <= 0) {
				return;
			}

			if (pushEngine == null || pushing) {
				return;
			}

			// previewEngine exists only when previewMode is not 1; in mode 1 frames reach the
			// engine from onPreviewFrame.
			if (previewEngine != null)
				previewEngine.setPushEngine(pushEngine);

			// The return value is only logged: pushing is set true regardless, and onPushMessage
			// also sets it on the engine's start event.
			int ret = pushEngine.startPush(this.pushUrl);

			if (audioRecorder == null)
				audioRecorder = AudioRecorder.getInstance();
			audioRecorder.setEngine(pushEngine);

			// The recorder is a Thread, and starting a thread twice throws
			// IllegalThreadStateException. So it is started only while still NEW; otherwise it is
			// just given the engine.
			if (audioRecorder.getState() == Thread.State.NEW)
				audioRecorder.start();
			LogUtils2.debug(logTag, "918918=======onStartPush ret = " + ret + ", pushUrl = " + pushUrl);
			pushing = true;
		}
	}

	/**
	 * Stores the URL and queues a RestartTask behind any pending tasks.
	 */
	public void setPushUrlAndStart(String rtmpUrl) {
		this.pushUrl = rtmpUrl;
		this.taskQueue.submit(new RestartTask(this));
	}

	class StartPushTask extends TaskThread.Task {
		@Override
		public void execute() {
			startPush();
		}
	}

	/**
	 * Ignored when no URL was ever set; otherwise the stop is queued behind earlier tasks.
	 */
	public void stopPush() {
		if (this.pushUrl == null)
			return;

		this.taskQueue.submit(new StopPushTask());
	}

	/**
	 * Stops the stats timer, the stream and audio recording, but keeps the push engine alive for a
	 * later startPush. The recorder reference is dropped, and startPush fetches the instance
	 * again.
	 */
	private class StopPushTask extends TaskThread.Task {
		@Override
		public void execute() {
			synchronized (cameraLock) {
				LogUtils2.debug(logTag, "918918=======onStopPush , pushUrl = " + pushUrl);
				stopStatsTimer();

				if (pushEngine != null && pushing) {
					pushEngine.stopPush();
				}

				if (audioRecorder != null) {
					if (pushing)
						audioRecorder.stopRecording();
					audioRecorder = null;
				}

				pushing = false;
			}
		}
	}

	/**
	 * Runs the full bring-up on the task thread. startPush is attempted only when
	 * prepareAndPreview returned true, that is, when a new camera and push engine were just
	 * created.
	 */
	class StartPreviewTask extends TaskThread.Task {
		@Override
		public void execute() {
			if (prepareAndPreview()) {
				startPush();
				surfaceView.setZOrderOnTop(false);
			}
		}
	}

	/**
	 * The torch counts as available only when the camera parameters list torch mode and the device
	 * also reports a flash feature. The result goes to the state listener each time a camera is
	 * configured.
	 */
	private void updateTorchState(Camera.Parameters parameters) {
		List<String> flashModes = parameters.getSupportedFlashModes();
		this.hasFlash = flashModes != null
				&& flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)
				&& PluginUtil.hasFlashFeature(context);

		if (this.stateListener != null)
			stateListener.onTorchSupported(this.hasFlash);
	}

	/**
	 * Pinch zoom. A factor above 1 moves toward maxZoom by 2% of the factor times the remaining
	 * range; a factor below 1 moves down by 2% of the factor times the current zoom. Example with
	 * max 60 and current 10: factor 1.5 gives 10 + 0.02 * 75 = 11.5, truncated to 11; factor 0.5
	 * gives 9.9, truncated to 9. Expects an open camera.
	 */
	public void zoomBy(float value) {
		Camera.Parameters params = this.camera.getParameters();

		if (!params.isZoomSupported()) {
			return;
		}

		int maxZoom = params.getMaxZoom();
		int currZoom = params.getZoom();

		int zoomRange = maxZoom - currZoom;
		int newZoom = currZoom;
		if (value > 1.0f) {
			newZoom = (int) (currZoom + 0.02f * (value * zoomRange));
		} else if (value != 1.0f) {
			newZoom = (int) ((currZoom - currZoom * value * 0.02f));
		}

		if (newZoom > maxZoom)
			newZoom = maxZoom;

		// Zooming out through this method stops at level 1, not 0.
		if (newZoom <= 0)
			newZoom = 1;

		params.setZoom(newZoom);

		this.camera.setParameters(params);
	}

	/**
	 * Tap to focus, only while previewing, with focusSupported set and FOCUS_MODE_AUTO listed.
	 * Focus uses a 300-unit square around the tap and metering a 450-unit one, each at the maximum
	 * area weight of 1000. A single autofocus then runs, and setContinuousFocus can restore
	 * continuous mode afterwards.
	 */
	public void onTouchFocus(MotionEvent event) {
		if (this.camera == null ||
				!this.focusSupported ||
				!this.isPreviewing())
			return;

		Rect focusRect = calcFocusRect(event.getX(), event.getY(), 1.0f);
		Rect meringRect = calcFocusRect(event.getX(), event.getY(), 1.5f);

		Camera.Parameters params = camera.getParameters();

		List<String> modes = params.getSupportedFocusModes();
		if (modes == null || !modes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
			return;

		params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

		if (params.getMaxNumFocusAreas() > 0) {
			List<Camera.Area> focusList = new ArrayList<Camera.Area>();
			Camera.Area focusArea = new Camera.Area(focusRect, 1000);

			focusList.add(focusArea);
			params.setFocusAreas(focusList);
		}

		if (params.getMaxNumMeteringAreas() > 0) {
			List<Camera.Area> meringList = new ArrayList<Camera.Area>();
			Camera.Area meringArea = new Camera.Area(meringRect, 1000);
			meringList.add(meringArea);
			params.setMeteringAreas(meringList);
		}

		this.camera.setParameters(params);
		this.camera.autoFocus(this.autoFocusCallback);
	}

	/**
	 * Cancels any tap autofocus and returns the back camera to continuous video focus. The front
	 * camera is left as it is, matching the start paths, which set continuous focus only for
	 * facing 0.
	 */
	public void setContinuousFocus() {
		if (this.camera == null) {
			return;
		}

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(this.cameraId, cameraInfo);
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			Camera.Parameters parameters = camera.getParameters();
			camera.cancelAutoFocus();
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			camera.setParameters(parameters);
		}
	}

	/**
	 * Maps a view point into the camera's -1000..1000 area space and centres a square of 300 *
	 * coef there. Example: x 540 on a 1080-wide view maps to 0, giving left -150 and right 150.
	 * Right and bottom are computed from the clamped left and top, so near an edge the square
	 * shrinks: x 0 gives left -1000 and right -700.
	 */
	private Rect calcFocusRect(float x, float y, float coef) {
		int AREA_SIZE = Float.valueOf(300.0f * coef).intValue();
		int left = (int) (x / surfaceView.getWidth() * 2000 - 1000);
		int top = (int) (y / surfaceView.getHeight() * 2000 - 1000);
		left = this.clamp(left - AREA_SIZE / 2, -1000, 1000);
		int right = this.clamp(left + AREA_SIZE, -1000, 1000);
		top = this.clamp(top - AREA_SIZE / 2, -1000, 1000);
		int bottom = this.clamp(top + AREA_SIZE, -1000, 1000);
		return new Rect(left, top, right, bottom);
	}

	private int clamp(int x, int min, int max) {
		if (x > max) {
			return max;
		}

		if (x < min) {
			return min;
		}

		return x;
	}

	/**
	 * Opens and starts the camera under cameraLock without creating a push engine. An open failure
	 * is reported to a set listener as onPreviewReady(false) and onDeviceReady(1, false). A
	 * configuration failure is only logged, and preview goes on with whatever parameters the
	 * camera kept.
	 */
	public void startPreview() {
		synchronized (cameraLock) {
			this.selectCameraId();

			try {
				// Reads the id back after selectCameraId, so any correction it stored is used.
				if (AccountManager.getInstance().isLandscape()) {
					this.cameraId = AccountManager.getInstance().getLandscapeCameraId();
				} else {
					this.cameraId = AccountManager.getInstance().getPortraitCameraId();
				}
				camera = Camera.open(this.cameraId);
				if (this.previewMode == 1)
					camera.setPreviewDisplay(surfaceHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (camera == null) {
				if (this.stateListener != null) {
					stateListener.onPreviewReady(false);
					stateListener.onDeviceReady(1, false);
				}
				return;
			} else if (this.stateListener != null) {
				stateListener.onDeviceReady(1, true);
			}

			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(this.cameraId, cameraInfo);

			try {
				Camera.Parameters parameters = camera.getParameters();
				this.updateTorchState(parameters);


				if (cameraInfo.facing == 1) {
					this.minPreviewWidth = 640;
				} else {
					this.minPreviewWidth = 1280;
				}

				List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
				for (int i = 0; i < sizes.size(); i++) {
					LogUtils2.error("VideoLive", "size:" + sizes.get(i).width + " " + sizes.get(i).height);
					if (sizes.get(i).width >= minPreviewWidth
							&& sizes.get(i).width <= maxPreviewWidth
							&& sizes.get(i).width * 1.0 / 16.0 == sizes.get(i).height * 1.0 / 9.0) {

						parameters.setPreviewSize(sizes.get(i).width, sizes.get(i).height);
						break;
					}
				}
				parameters.setPreviewFormat(ImageFormat.NV21);
				if(cameraInfo.facing == 0) {
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}

				camera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}


			Camera.Parameters params = camera.getParameters();
			Object rotate = params.get("rotation");
			LogUtils2.error(logTag, "==============rotate = " + rotate);

			Camera.Size imagesize = params.getPreviewSize();
			// NV21 needs width * height * 3 / 2 bytes; the 4-pixel padding and the extra byte add
			// headroom. For 1280x720 this gives 1284 * 724 * 3 / 2 + 1 = 1394425 bytes, against
			// the 1382400 required.
			int w = imagesize.width + 4;
			int h = imagesize.height + 4;
			int bufferSize = w * h * 3 / 2 + 1;
			frameBuffer1 = new byte[bufferSize];
			frameBuffer2 = new byte[bufferSize];

			// Both buffers are queued before the buffered callback is set, so the first frames
			// have somewhere to land.
			camera.addCallbackBuffer(frameBuffer1);
			camera.addCallbackBuffer(frameBuffer2);
			camera.setPreviewCallbackWithBuffer(this);

			// With preview disabled the camera is opened and configured but not started; the
			// layout is still adjusted.
			if (this.previewEnabled) {
				startCameraPreview();
			}

			adjustPreviewLayout();
		}
	}

	/**
	 * Resume path after pauseCamera. It runs the same open and configure steps as startPreview,
	 * but without cameraLock or selectCameraId. When preview starts, it takes the push engine out
	 * of the background mode pauseCamera set. It expects the push engine to exist already; any
	 * exception during configuration is caught and logged.
	 */
	public void startPreviewNoLock() {

		try {

			if (AccountManager.getInstance().isLandscape()) {
				this.cameraId = AccountManager.getInstance().getLandscapeCameraId();
			} else {
				this.cameraId = AccountManager.getInstance().getPortraitCameraId();
			}
			camera = Camera.open(this.cameraId);
			if (this.previewMode == 1)
				camera.setPreviewDisplay(surfaceHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (camera == null) {
			if (this.stateListener != null) {
				stateListener.onPreviewReady(false);
				stateListener.onDeviceReady(1, false);
			}
			return;
		} else if (this.stateListener != null) {
			stateListener.onDeviceReady(1, true);
		}

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(this.cameraId, cameraInfo);

		try {
			Camera.Parameters parameters = camera.getParameters();
			this.updateTorchState(parameters);


			if (cameraInfo.facing == 1) {
				this.minPreviewWidth = 640;
			} else {
				this.minPreviewWidth = 1280;
			}

			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			for (int i = 0; i < sizes.size(); i++) {
				LogUtils2.error("VideoLive", "size:" + sizes.get(i).width + " " + sizes.get(i).height);
				if (sizes.get(i).width >= minPreviewWidth
						&& sizes.get(i).width <= maxPreviewWidth
						&& sizes.get(i).width * 1.0 / 16.0 == sizes.get(i).height * 1.0 / 9.0) {

					parameters.setPreviewSize(sizes.get(i).width, sizes.get(i).height);
					break;
				}
			}
			parameters.setPreviewFormat(ImageFormat.NV21);
			if(cameraInfo.facing == 0) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}

			camera.setParameters(parameters);


			Camera.Parameters params = camera.getParameters();
			Object rotate = params.get("rotation");
			LogUtils2.error(logTag, "==============rotate = " + rotate);

			Camera.Size imagesize = params.getPreviewSize();
			int w = imagesize.width + 4;
			int h = imagesize.height + 4;
			int bufferSize = w * h * 3 / 2 + 1;
			frameBuffer1 = new byte[bufferSize];
			frameBuffer2 = new byte[bufferSize];

			camera.addCallbackBuffer(frameBuffer1);
			camera.addCallbackBuffer(frameBuffer2);
			camera.setPreviewCallbackWithBuffer(this);

			if (this.previewEnabled) {
				startCameraPreview();
				pushEngine.setRunBackGround(false);
				backgroundPaused = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First-time bring-up. Returns false without touching anything when a push engine already
	 * exists, and returns false when the camera cannot be opened. Otherwise it opens and starts
	 * the camera, takes the audio recorder instance, builds the push engine from the actual
	 * preview size and reports audio readiness. Returns true so StartPreviewTask knows to call
	 * startPush.
	 */
	public boolean prepareAndPreview() {
		synchronized (cameraLock) {
			if (pushEngine != null)
				return false;

			this.selectCameraId();

			try {
				if (AccountManager.getInstance().isLandscape()) {
					this.cameraId = AccountManager.getInstance().getLandscapeCameraId();
				} else {
					this.cameraId = AccountManager.getInstance().getPortraitCameraId();
				}
				camera = Camera.open(this.cameraId);
				if (this.previewMode == 1)
					camera.setPreviewDisplay(surfaceHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (camera == null) {
				if (this.stateListener != null) {
					stateListener.onPreviewReady(false);
					stateListener.onDeviceReady(1, false);
				}
				return false;
			} else if (this.stateListener != null) {
				stateListener.onDeviceReady(1, true);
			}

			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(this.cameraId, cameraInfo);

			try {
				Camera.Parameters parameters = camera.getParameters();
				this.updateTorchState(parameters);


				if (cameraInfo.facing == 1) {
					this.minPreviewWidth = 640;
				} else {
					this.minPreviewWidth = 1280;
				}

				List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
				for (int i = 0; i < sizes.size(); i++) {
					LogUtils2.error("VideoLive", "size:" + sizes.get(i).width + " " + sizes.get(i).height);
					if (sizes.get(i).width >= minPreviewWidth
							&& sizes.get(i).width <= maxPreviewWidth
							&& sizes.get(i).width * 1.0 / 16.0 == sizes.get(i).height * 1.0 / 9.0) {

						parameters.setPreviewSize(sizes.get(i).width, sizes.get(i).height);
						break;
					}
				}
				parameters.setPreviewFormat(ImageFormat.NV21);
				if(cameraInfo.facing == 0) {
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}

				camera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}


			Camera.Parameters params = camera.getParameters();
			Object rotate = params.get("rotation");
			LogUtils2.error(logTag, "==============rotate = " + rotate);

			Camera.Size imagesize = params.getPreviewSize();
			int w = imagesize.width + 4;
			int h = imagesize.height + 4;
			int bufferSize = w * h * 3 / 2 + 1;
			frameBuffer1 = new byte[bufferSize];
			frameBuffer2 = new byte[bufferSize];

			camera.addCallbackBuffer(frameBuffer1);
			camera.addCallbackBuffer(frameBuffer2);
			camera.setPreviewCallbackWithBuffer(this);

			if (this.previewEnabled) {
				this.startCameraPreview();
			}

			LogUtils2.error(logTag, "Preview format:" + params.getPreviewFormat() + " NV21=" + ImageFormat.NV21);
			LogUtils2.error(logTag, "Preview width=" + imagesize.width + " height=" + imagesize.height);

			LogUtils2.info("TAG", "mSurfaceHolderMyPreview == holder");

			// The recorder must be set before createPushEngine, which copies its channel count and
			// sample rate into the push parameters.
			audioRecorder = AudioRecorder.getInstance();
			this.createPushEngine();
			this.notifyRecordState();
		}

		return true;
	}

	/**
	 * Outside mode 1, the PreviewEngine gets the camera with a rotation and mirror choice:
	 * portrait front 270 mirrored, portrait back 90, landscape front 180 mirrored, landscape back
	 * 0. The method then starts preview, marks it running and reapplies the stored brightness and
	 * softening levels.
	 */
	private void startCameraPreview() {
		if (this.previewMode != 1) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(this.cameraId, cameraInfo);

			if (!AccountManager.getInstance().isLandscape()) {
				if (cameraInfo.facing == 1) {
					previewEngine.setCamera(camera, this.cameraId, PreviewEngine.PREVIEW_ROTATION_270, true);
				} else {
					previewEngine.setCamera(camera, this.cameraId, PreviewEngine.PREVIEW_ROTATION_90, false);
				}
			} else {
				if (cameraInfo.facing == 1) {
					previewEngine.setCamera(camera, this.cameraId, PreviewEngine.PREVIEW_ROTATION_180, true);
				} else {
					previewEngine.setCamera(camera, this.cameraId, PreviewEngine.PREVIEW_ROTATION_0, false);
				}
			}


		}

		// Reapplies the current parameters unchanged before preview starts.
		Camera.Parameters params = camera.getParameters();
		camera.setParameters(params);
		updateOrientation(false);
		camera.startPreview();

		previewing = true;

		setFaceBrightness(PluginUtil.getPrimaryLevel());
		setFaceSoften(PluginUtil.getSecondaryLevel());
	}

	/**
	 * Builds the PushParam from the open camera and the account's resolution, then creates the
	 * engine and registers this object for its messages. The video is 16:9: width 1280 gives
	 * height 1280 * 9 / 16 = 720, sent as 1280x720 in landscape and 720x1280 in portrait. Rotation
	 * is set only for push mode 1 in portrait: 3 for the front camera, 1 for the back.
	 */
	final void createPushEngine() {
		VideoResolution videoResolution = AccountManager.getInstance().getVideoResolution();
		int videoWidth = videoResolution.getWidth();

		Camera.Parameters params = camera.getParameters();
		this.previewSize = params.getPreviewSize();

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(this.cameraId, cameraInfo);

		PushParam param = new PushParam();
		param.setEncodeType(2);
		// Push mode 2 needs previewMode 2 and an SDK level above 18; every other case uses mode 1.
		if (previewMode == 2 && Build.VERSION.SDK_INT > 18)
			param.setPushMode(2);
		else
			param.setPushMode(1);
		// Audio settings are copied only when a recorder exists.
		if (audioRecorder != null) {
			param.setAudioBitRate(40000);
			param.setAudioChannel(audioRecorder.getChannelCount());
			param.setAudioSampleRate(audioRecorder.getSampleRate());
		}

		param.setRtmpURL(this.pushUrl);
		param.setVideoBitRate(videoResolution.getBitrate());
		param.setCrf(26);
		param.setVideoFormat(params.getPreviewFormat());
		param.setVideoFrameRate(2 * 10);
		param.setPreviewHeight(previewSize.height);
		param.setPreviewWidth(previewSize.width);
		int videoHeight = videoWidth * 9 / 16;

		if (AccountManager.getInstance().isLandscape()) {
			param.setVideoHeight(videoHeight);
			param.setVideoWidth(videoWidth);
		} else {

			if (param.getPushMode() == 1) {
				if (cameraInfo.facing == 1) {
					param.setVideoRotate(3);
				} else {
					param.setVideoRotate(1);
				}
			}

			param.setVideoHeight(videoWidth);
			param.setVideoWidth(videoHeight);
		}

		LogUtils2.debug(logTag, "====0104 width = " + param.getVideoWidth() + ", height = " + param.getVideoHeight() + ", bitrate = " + param.getVideoBitRate());

		param.setProfile(3);
		Camera.getCameraInfo(cameraId, cameraInfo);
		param.setDynamicRate(false);

		if (AppSettings.isTest) {
			param.setLogFlag(2);
		}

		pushEngine = new PushEngine();
		int ret = pushEngine.createEngine(param);
		pushEngine.setChangeBitRate(false);
		pushEngine.setOnMessageListener(this);
		LogUtils2.debug(logTag, "711=========  pushEngine.createEngine ret = "+ret);
	}

	/**
	 * Mirrors the preview horizontally only for the front camera, and only when a PreviewEngine
	 * exists. The choice is stored so switchCamera can reapply it; in any other case the call is
	 * ignored.
	 */
	public void setFlipHorizontal(boolean flipHorizontal) {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(this.cameraId, cameraInfo);

		if (previewEngine != null && cameraInfo.facing == 1) {
			LogUtils2.error("TEST", "setPushFlipHorizontal ******   flipHorizontal = " + flipHorizontal);
			previewEngine.setFlipHorizontal(flipHorizontal);
			PluginUtil.setPrimaryEnabled(flipHorizontal);
		}
	}

	/**
	 * Reports audio readiness as device type 2, using the recorder's sample capture; type 1 is
	 * used for the camera.
	 */
	private void notifyRecordState() {
		if (audioRecorder != null) {
			boolean state = audioRecorder.captureSample();
			if (stateListener != null)
				stateListener.onDeviceReady(2, state);
		}
	}

	/**
	 * Releases the camera without taking cameraLock. Unless force is set, the push engine is first
	 * moved into background mode, only once, which startPreviewNoLock undoes. The camera is
	 * released in the finally block even if stopping preview throws.
	 */
	public void pauseCamera(boolean force) {
		if (this.pushEngine != null &&
				!this.backgroundPaused &&
				!force) {
			this.pushEngine.setRunBackGround(true);
			backgroundPaused = true;
		}

		if (camera != null) {
			previewing = false;

			try {
				camera.stopPreview();
				camera.setPreviewCallbackWithBuffer(null);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				camera.release();
				camera = null;
			}
		}
	}

	/**
	 * Restarts preview on the already open camera with fresh callback buffers, sized as in the
	 * start paths; here the buffers are added after preview starts. Expects an open camera.
	 */
	public void restartPreview() {
		Camera.Parameters params = camera.getParameters();
		Camera.Size imagesize = params.getPreviewSize();
		LogUtils2.error(logTag, "Preview width=" + imagesize.width + " height=" + imagesize.height);
		startCameraPreview();
		int w = imagesize.width + 4;
		int h = imagesize.height + 4;
		int bufferSize = w * h * 3 / 2 + 1;
		frameBuffer1 = new byte[bufferSize];
		frameBuffer2 = new byte[bufferSize];

		camera.addCallbackBuffer(frameBuffer1);
		camera.addCallbackBuffer(frameBuffer2);
		camera.setPreviewCallbackWithBuffer(this);
	}

	public boolean isPreviewing() {
		return previewing;
	}

	public void setPushMuted(boolean muted) {
		if (pushEngine != null)
			pushEngine.setPushMuted(muted);
	}

	public boolean isPushMuted() {
		return (pushEngine != null) && pushEngine.isPushMuted();
	}

	/**
	 * Fixes the surface buffer at a 16:9 portrait size: widthSetting by widthSetting * 16 / 9, for
	 * example 1080x1920. In landscape, the width is first reduced by the status bar height. The
	 * flag only picks displayRotation; the rest of the work is queued as OrientationUpdateTask.
	 */
	public void updateOrientation(boolean flip) {
		boolean primaryEnabled = AccountManager.getInstance().isLandscape();
		this.displayRotation = (flip ? 0 : 90);

		if (primaryEnabled) {
			int surfaceWidth = PathConstants.widthSetting - PluginUtil.getStatusBarHeightOrDefault(context);
			int surfaceHeight = surfaceWidth * 16 / 9;
			surfaceHolder.setFixedSize(surfaceWidth, surfaceHeight);
		} else {
			int surfaceHeight = PathConstants.widthSetting * 16 / 9;
			surfaceHolder.setFixedSize(PathConstants.widthSetting, surfaceHeight);
		}

		this.taskQueue.submit(new OrientationUpdateTask(this, primaryEnabled));
	}

	/**
	 * Runs for each filled buffer. Callbacks are removed while the frame is handled, and the first
	 * frame reports preview ready once per instance. The frame is pushed with a wall-clock
	 * timestamp when a URL is set and sendFrames allows it. The same buffer is then handed back to
	 * the camera before the callbacks are registered again.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (this.camera != null) {
			this.camera.setPreviewCallback(null);
			camera.setPreviewCallbackWithBuffer(null);

			if (!firstFrameReported) {
				if (this.stateListener != null)
					stateListener.onPreviewReady(true);
				firstFrameReported = true;
			}

			try {
				this.previewing = true;
				if (this.pushUrl != null && sendFrames) {
					pushEngine.pushVideoData(data, System.currentTimeMillis());
				}

				// In buffered mode the camera delivers frames only into buffers it has been given,
				// so this buffer must be returned for the two-buffer cycle to continue.
				camera.addCallbackBuffer(data);
				camera.setPreviewCallbackWithBuffer(this);
				this.camera.setPreviewCallback(this);
				return;
			} catch (Exception e) {
				LogUtils2.error("CameraTest", "addCallbackBuffer error");
			}
		}
	}

	/**
	 * Levels outside 0 to 100 are ignored, as is any call made without a PreviewEngine.
	 */
	public void setFaceBrightness(int level) {
		if (previewEngine == null)
			return;

		if (level >= 0 && level <= 100)
			previewEngine.setSpotlightFaceBrightLevel(level);
	}

	/**
	 * Same range and engine checks as setFaceBrightness.
	 */
	public void setFaceSoften(int level) {
		if (previewEngine == null)
			return;

		if (level >= 0 && level <= 100)
			previewEngine.setSpotlightFaceSkinSoftenLevel(level);
	}

	public void setPreviewEnabled(boolean enabled) {
		this.previewEnabled = enabled;
	}

	public void setVideoRotation(int rotation) {
		this.videoRotation = rotation;
	}

	/**
	 * Every engine event is first reposted to MessageCenter. The start event sets pushing, posts
	 * PushStartedRunnable and schedules a fresh stats task after 500 ms and then every 1000 ms.
	 * Two other codes become UI messages 16 and 17. The sticker event is forwarded as message 18
	 * with its payload only while a sticker is active, replacing any undelivered one so only the
	 * latest waits.
	 */
	@Override
	public void onPushMessage(int what, Object msg1, Object msg2) {
		LogUtils2.debug(logTag, "==========onPushMessage  msg_id = " + what);
		MessageCenter.getInstance().postMessage(new AppMessage(what));
		switch (what) {
			case 268435456:
				this.pushing = true;
				uiHandler.post(new PushStartedRunnable(this));

				this.startStatsTimer();
				timer.schedule(statsTask, 500, 1000);
				break;

			case 268435462:
				uiHandler.sendEmptyMessage(16);
				break;

			case 268435463:
				uiHandler.sendEmptyMessage(17);
				break;

			case 268435473:
				if (chartletEnabled) {
					uiHandler.removeMessages(18);
					Message msg = uiHandler.obtainMessage();
					msg.what = 18;
					msg.obj = msg1;
					uiHandler.sendMessage(msg);
				}

				break;

			default:
				break;
		}
	}

	public void setCameraListener(CameraFacingListener listener) {
		this.cameraListener = listener;
	}

	public void setTimeListener(TimeListener listener) {
		this.timeListener = listener;
	}

	public boolean isPushing() {
		return pushing;
	}

	/**
	 * Callbacks to the UI; onDeviceReady uses type 1 for the camera and 2 for audio.
	 */
	public static abstract interface PreviewStateListener {
		public abstract void onDeviceReady(int typ, boolean ready);

		public abstract void onTorchSupported(boolean hasTorch);

		public abstract void onPreviewReady(boolean ready);

		public abstract void onPushStateChanged(boolean live);

		public abstract boolean isAvailable();
	}

	public static interface TimeListener {
		public void onUploadSpeed(long speed);
	}

	public static interface CameraFacingListener {
		public void onBackCamera();

		public void onFrontCamera();
	}
}
