/*
 * Computes the size a video view should take for a given parent measure spec, video size, rotation
 * and scale mode. The caller sets the video size and scale mode, calls measure from its own
 * onMeasure, then reads the result through the two getters. Modes 0, 4 and 5 fit the whole frame
 * inside the space, mode 1 fills the space and may overflow it, and mode 3 passes the specs
 * through. Other modes fit without growing past the native video size.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 视频尺寸处理类
 *
 */
public final class AspectRatioMeasurer {

	/**
	 * Held weakly so the measurer does not keep its view alive; this class never reads it.
	 */
	private WeakReference<View> viewRef;
	
	private int measuredWidth, measuredHeight;
	
	/**
	 * Rotation is in degrees; 90 and 270 swap the incoming specs and invert the fixed 16:9 and 4:3
	 * ratios.
	 */
	private int videoWidth, videoHeight, videoRotation;
	private int scaleMode = 0;
	
	
	public AspectRatioMeasurer(View view) {
		viewRef = new WeakReference<View>(view);
	}
	
	public void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}
	
	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// A quarter-turned video is measured against swapped width and height specs.
		if (videoRotation == 90 || videoRotation == 270) {
			int tempSpec = widthMeasureSpec;
			widthMeasureSpec = heightMeasureSpec;
			heightMeasureSpec = tempSpec;
		}
		int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
		int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
		// 模式3直接使用父布局给出的测量值
		if (scaleMode == 3) {
			width = widthMeasureSpec;
			height = heightMeasureSpec;
		} else if (videoWidth > 0 && videoHeight > 0) {
			int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
			int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
			int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
			int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

			// The whole spec area is used and the ratio applied only when both sides share a mode,
			// both AT_MOST or both EXACTLY; mixed modes go to the else branch.
			if (widthSpecMode == View.MeasureSpec.AT_MOST
					&& heightSpecMode == View.MeasureSpec.AT_MOST || widthSpecMode == View.MeasureSpec.EXACTLY
							&& heightSpecMode == View.MeasureSpec.EXACTLY) {
				width = widthSpecSize;
				height = heightSpecSize;
				float specAspectRatio = (float) width / (float) height;
				
				float aspectRatio = 0;
				switch (scaleMode) {
				case 4:
					aspectRatio = 16f / 9;
					if (videoRotation == 90 || videoRotation == 270)
						aspectRatio = 1f / aspectRatio;
					break;
				case 5:
					aspectRatio = 4f / 3;
					if (videoRotation == 90 || videoRotation == 270)
						aspectRatio = 1f / aspectRatio;
					break;
				default:
					// Modes other than 4 and 5 use the video's own ratio.
					aspectRatio = (float) videoWidth / (float) videoHeight;
					break;

				}

				// True when the video is wider than the available area. Example: a 1080x1920 space
				// gives 0.5625, so a 16:9 video (1.78) is wider.
				boolean shouldBeWider = aspectRatio > specAspectRatio;

				switch (scaleMode) {
				case 0:
				case 4:
				case 5:
					// Fit: with the example above, 1080/1.78 gives a height of 607, letterboxed
					// inside 1920.
					if (shouldBeWider) {
						height = (int) (width / aspectRatio);
					} else {
						width = (int) (height * aspectRatio);
					}
					break;
				case 1:
					if (shouldBeWider) {
						// Fill: with the same example, the width becomes 1920*1.78=3413,
						// overflowing the area so the full height is covered.
						width = (int) (height * aspectRatio);
					} else {
						height = (int) (width / aspectRatio);
					}
					break;
				default:
					if (shouldBeWider) {
						// Fit, but never larger than the native size: a 640x360 video in that
						// space stays 640 wide and 360 high.
						width = Math.min(videoWidth, width);
						height = (int) (width / aspectRatio);
					} else {
						height = Math.min(videoHeight, height);
						width = (int) (height * aspectRatio);
					}
					break;

				}
			} else {
				// With mixed modes the EXACTLY side is kept and the other follows the video ratio,
				// capped by any AT_MOST limit on that side.
				if (widthSpecMode == View.MeasureSpec.EXACTLY) {
					width = widthSpecSize;
					height = width * videoHeight / videoWidth;
					if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
						height = heightSpecSize;
					}
				} else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
					height = heightSpecSize;
					width = height * videoWidth / videoHeight;
					if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
						width = widthSpecSize;
					}
				} else {
					// When neither side is exact, the measurer starts at the native size and
					// shrinks to each AT_MOST limit, keeping the ratio.
					width = videoWidth;
					height = videoHeight;
					if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
						height = heightSpecSize;
						width = height * videoWidth / videoHeight;
					}
					if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
						width = widthSpecSize;
						height = width * videoHeight / videoWidth;
					}
				}
			}
		}
		

		measuredWidth = width;
		measuredHeight = height;
		
		
	}

	public int getMeasuredWidth() {
		return measuredWidth;
	}
	
	public int getMeasuredHeight() {
		return measuredHeight;
	}
	
	public void setScaleMode(int scale) {
		scaleMode = scale;
	}
	
}
