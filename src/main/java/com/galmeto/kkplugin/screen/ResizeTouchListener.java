/*
 * Resizes the front-camera preview as a horizontal drag crosses the handle. Each move of more than
 * 5 pixels changes the surface width by the drag distance and derives the height from the camera's
 * aspect ratio. Steps are throttled by the resizing flag, which ResetResizeRunnable clears 100 ms
 * later. On down it calls requestReset on the camera view, and on up it calls scheduleReset.
 */
package com.galmeto.kkplugin.screen;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.util.PluginUtil;

class ResizeTouchListener implements View.OnTouchListener {
	/**
	 * Raw x of the down event or of the last move that passed the 5-pixel threshold.
	 */
	int lastX;

	final ScreenFrontCameraView cameraView;

	boolean resizing;

	ResizeTouchListener(ScreenFrontCameraView cameraView) {
		this.cameraView = cameraView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent keyEvent) {
		switch (keyEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cameraView.requestReset();
			lastX = (int) keyEvent.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			cameraView.scheduleReset();
			break;
		case MotionEvent.ACTION_MOVE: {
			int nowX = (int) keyEvent.getRawX();
			int dx = nowX - lastX;

			// Throttled moves return before lastX is updated, so the next step applies the whole
			// distance moved since the last one.
			if (resizing) {
				return false;
			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraView.surfaceView
					.getLayoutParams();

			// Moves of 5 pixels or less also leave lastX unchanged, so small moves add up until
			// they pass the threshold; the throttle starts here even if the bounds checks below
			// then reject the step.
			if (dx > 5 || dx < -5) {
				resizing = true;
				cameraView.handler.postDelayed(new ResetResizeRunnable(this), 100);
			} else {
				return false;
			}

			LogUtils2.debug("", "===enlarge hefore w" + params.width + ",h=" + params.height + ",dx=" + dx);

			// Rejects a step that would take either side past three quarters of
			// PathConstants.widthSetting, or below ratioHeight converted from dp; with
			// widthSetting 1080, no side may pass 810.
			if (params.width + dx > PathConstants.widthSetting *3/4|| params.height + dx > PathConstants.widthSetting *3/4) {
				return false;
			}
			if (params.width + dx < PluginUtil.dpToPx(cameraView.context, cameraView.ratioHeight)|| params.height+dx < PluginUtil.dpToPx(cameraView.context, cameraView.ratioHeight)) {
				return false;
			}

			// 按宽高比缩放
			if (cameraView.portrait) {
				// Portrait sets height to width * ratioHeight / ratioWidth, and landscape swaps
				// the two ratio terms; with width 400, ratioHeight 16 and ratioWidth 9, portrait
				// gives 6400 / 9 = 711 after integer division.
				params.width += dx;
				params.height = params.width * cameraView.ratioHeight / cameraView.ratioWidth;
			} else {
				params.width += dx;
				params.height = params.width * cameraView.ratioWidth / cameraView.ratioHeight;
			}

			LogUtils2.debug("", "===enlarge w" + params.width + ",h=" + params.height + ",dx=" + dx);
			cameraView.surfaceView.setFixedSize(params.width,params.height);
			lastX = (int) keyEvent.getRawX();
		}
			break;
		}
		// Every path returns false, so this listener never consumes the event and the view's own
		// touch handling still runs.
		return false;
	}

}
