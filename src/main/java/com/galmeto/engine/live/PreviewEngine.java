/*
 * Wraps one KKImage renderer bound to a GLSurfaceView and forwards camera setup, push engine,
 * rotation, spotlight face processing, face queries, flipping and sticker images to it. The filter
 * is built by createFilterForType when setEffectType runs, and setParameter reads the mEffectType
 * and mFilter that call leaves behind. The two sticker methods turn a pixel rectangle into size
 * and offset fractions of the screen before the renderer gets them.
 */
package com.galmeto.engine.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.galmeto.engine.live.lib.KKImage;
import com.galmeto.engine.live.lib.KKImageBluesFilter;
import com.galmeto.engine.live.lib.KKImageContrastFilter;
import com.galmeto.engine.live.lib.KKImageCrossProcessFilter;
import com.galmeto.engine.live.lib.KKImageFilter;
import com.galmeto.engine.live.lib.KKImageFreshFilter;
import com.galmeto.engine.live.lib.KKImageJuicyFilter;
import com.galmeto.engine.live.lib.KKImageLomoFilter;
import com.galmeto.engine.live.lib.KKImageOldMovieFilter;
import com.galmeto.engine.live.lib.KKImageRetroFilter;
import com.galmeto.engine.live.lib.KKImageVioletFilter;
import com.galmeto.engine.live.lib.KKImageVividFilter;
import com.galmeto.engine.live.lib.KKImageWarmFilter;
import com.galmeto.engine.live.lib.Rotation;
import com.galmeto.engine.push.PushEngine;

public class PreviewEngine {

	/**
	 * Created in the constructor, so it is non-null for every later call; setRotation still checks
	 * it.
	 */
	private KKImage mPreview;

	/**
	 * Stays null until setEffectType runs; setParameter casts it only when mEffectType is beauty.
	 */
	private KKImageFilter mFilter;

	/**
	 * Defaults to 0, the normal code, so setParameter does nothing before setEffectType sets it.
	 */
	private int mEffectType;

	private Context mContext;

	private static String TAG = "PushEngine";

	/**
	 * Values in degrees for setRotation, which converts them through Rotation.fromInt.
	 */
	public static int PREVIEW_ROTATION_0 = 0;
	public static int PREVIEW_ROTATION_90 = 90;
	public static int PREVIEW_ROTATION_180 = 180;
	public static int PREVIEW_ROTATION_270 = 270;

	/**
	 * The view is handed to the renderer right away, so rendering is tied to that surface for this
	 * engine's lifetime.
	 */
	public PreviewEngine(Context c, GLSurfaceView view) {

		mPreview = new KKImage(c);
		mPreview.setGLSurfaceView(view);
		mContext = c;
	}

	public void setCamera(Camera camera, int effectType, int mode,
			boolean autoRotate) {

		System.out.println("PreviewEngine: setCamera!");
		Log.i(TAG, "PreviewEngine: setCamera!");
		// Passes mode, autoRotate, a fixed false flag and the stored context to the renderer.
		mPreview.setUpCamera(camera, mode, autoRotate, false, mContext);
	}

	/**
	 * 设置推流接口
	 * 
	 * @param pushEngine
	 */
	public void setPushEngine(PushEngine pushEngine) {
		Log.i(TAG, "PreviewEngine: setPushEngine");
		System.out.println("PreviewEngine: setPushEngine");
		mPreview.setPushEngine(pushEngine);
	}

	public void setRotation(int degrees, boolean bFrontFacing) {

		if (mPreview != null) {
			mPreview.setRotation(Rotation.fromInt(degrees), bFrontFacing, false);
		}
	}

	public void setEffectType(int effectType) {

		// The requested type is ignored; the normal filter is always applied.
		mEffectType = EffectParam.PREVIEW_EFFECT_NORMAL;
		// Unknown codes throw IllegalStateException here; each call builds a fresh filter
		// instance.
		mFilter = createFilterForType(mEffectType);
		if (mFilter != null)
			mPreview.setFilter(mFilter);

	}

	/**
	 * Null input is only logged, non-beauty parameter objects are ignored, and in the beauty case
	 * the cast holds because createFilterForType returns a contrast filter for that code.
	 */
	public void setParameter(EffectParam arg) {
		if (arg == null) {
			Log.e(TAG, "param is null!");
		} else if (arg instanceof EffectParam.BeautyParam) {
			if (EffectParam.PREVIEW_EFFECT_BEAUTY == mEffectType) {
				EffectParam.BeautyParam param = (EffectParam.BeautyParam) arg;
				KKImageContrastFilter filter = (KKImageContrastFilter) mFilter;
				filter.setBright(param.bright);
				filter.setRed(param.red);
				filter.setStrenght(param.strength);
			}
		}
	}

	public void UninitspotlightProcessor() {
		mPreview.UninitspotlightProcessor();
	}

	public void setSpotlightProcessModel(int processType) {
		mPreview.setSpotlightProcessModel(processType);
	}

	public void setSpotlightFaceBrightLevel(int level) {
		mPreview.setSpotlightFaceBrightLevel(level);
	}

	public void setSpotlightFaceSkinSoftenLevel(int level) {
		mPreview.setSpotlightFaceSkinSoftenLevel(level);
	}

	public Rect[] getFaceRect() {
		return mPreview.getFaceRect();
	}

	public Point[] getFacePoint() {
		return mPreview.getFacePoint();
	}

	public void setFlipHorizontal(boolean flipHorizontal) {
		mPreview.setFlipHorizontal(flipHorizontal);
	}

	public void setStickPic(Bitmap bitmap) {
		mPreview.setStickPic(bitmap);
	}

	/**
	 * The four corners of a width×height box are rotated by degree around point, then a size and
	 * offset are derived as screen fractions. For point (100,200), size (80,40), screen (720,1280)
	 * and degree 0, the corners span x 100–180 and y 200–240, so offset is (1-240/1280, 1-180/720)
	 * = (0.8125, 0.75) and sizeDraw is (40/1280, 80/720).
	 */
	public void setStickData(int[] point, int[] size, int[] screenSize,
			float degree) {
		float[] sizeDraw = { 0.25f, 0.25f };
		float[] offset = { 0.5f, 0.5f };
		int[] size_new = new int[2];

		int x = 0, y = 0;
		int[] X0Y0 = new int[2];
		int[] X1Y1 = new int[2];
		int[] X2Y2 = new int[2];
		int[] X3Y3 = new int[2];
		float fTemp = 3.1415926f;
		// Converts degrees to radians with a float π; degree is a float, so the division is not
		// integer division.
		float cosr = (float) Math.cos(degree / 180 * fTemp);
		float sinr = (float) Math.sin(degree / 180 * fTemp);

		x = point[0];
		y = point[1];

		X0Y0[0] = x;
		X0Y0[1] = y;

		// X1 is point moved by the width along the angle, X3 by the height along the
		// perpendicular, and X2 is X3 plus the width vector.
		x = point[0] + (int) (size[0] * cosr);
		y = point[1] + (int) (size[0] * sinr);

		X1Y1[0] = x;
		X1Y1[1] = y;

		x = point[0] - (int) (size[1] * sinr);
		y = point[1] + (int) (size[1] * cosr);

		X3Y3[0] = x;
		X3Y3[1] = y;

		X2Y2[0] = X3Y3[0] + (int) (size[0] * cosr);
		X2Y2[1] = X3Y3[1] + (int) (size[0] * sinr);

		int[] xx = new int[4];
		xx[0] = X0Y0[0];
		xx[1] = X1Y1[0];
		xx[2] = X2Y2[0];
		xx[3] = X3Y3[0];

		int x_max = xx[0];
		for (int i = 0; i < xx.length; i++) {
			if (xx[i] > x_max) {
				x_max = xx[i];
			}
		}

		int[] yy = new int[4];
		yy[0] = X0Y0[1];
		yy[1] = X1Y1[1];
		yy[2] = X2Y2[1];
		yy[3] = X3Y3[1];

		int y_max = yy[0];

		for (int i = 0; i < yy.length; i++) {
			if (yy[i] > y_max) {
				y_max = yy[i];
			}
		}

		// Each offset is measured back from the far edge, using the largest corner coordinate;
		// index 0 pairs with y and the screen height, index 1 with x and the width.
		offset[0] = 1 - (float) y_max / screenSize[1];
		offset[1] = 1 - (float) x_max / screenSize[0];
		// Axis-aligned bounding size of the rotated box; at 90 degrees an 80×40 box gives (80,
		// 40), at 0 degrees (40, 80).
		size_new[0] = (int) (size[0] * Math.abs(sinr) + size[1] * Math.abs(cosr));
		size_new[1] = (int) (size[0] * Math.abs(cosr) + size[1] * Math.abs(sinr));
		sizeDraw[0] = (float) size_new[0] / screenSize[1];
		sizeDraw[1] = (float) size_new[1] / screenSize[0];

		Log.e(TAG, "setStickData: size[0]=" + size_new[0] + " size[1]="
				+ size_new[1] + " sizeDraw[0]=" + sizeDraw[0] + " sizeDraw[1]="
				+ sizeDraw[1] + " offset[0]=" + offset[0] + " offset[1]="
				+ offset[1] + " degree=" + degree);

		mPreview.setStickData(sizeDraw, offset, degree);
	}

	// mirror
	public void setStickData_mirror(int[] point, int[] size, int[] screenSize,
			float degree) {
		// Same steps as setStickData with the angle fixed at zero, but the horizontal offset is
		// taken from the smallest x, measured from the near edge.
		float[] sizeDraw = { 0.25f, 0.25f };
		float[] offset = { 0.5f, 0.5f };
		int[] size_new = new int[2];

		int x = 0, y = 0;
		int[] X0Y0 = new int[2];
		int[] X1Y1 = new int[2];
		int[] X2Y2 = new int[2];
		int[] X3Y3 = new int[2];
		float fTemp = 3.1415926f;
		// 0 / 180 is integer division, so cos is 1 and sin 0 whatever degree holds, and the
		// corners form an axis-aligned box.
		float cosr = (float) Math.cos(0 / 180 * fTemp);
		float sinr = (float) Math.sin(0 / 180 * fTemp);

		x = point[0];
		y = point[1];

		X0Y0[0] = x;
		X0Y0[1] = y;

		x = point[0] + (int) (size[0] * cosr);
		y = point[1] + (int) (size[0] * sinr);

		X1Y1[0] = x;
		X1Y1[1] = y;

		x = point[0] - (int) (size[1] * sinr);
		y = point[1] + (int) (size[1] * cosr);

		X3Y3[0] = x;
		X3Y3[1] = y;

		X2Y2[0] = X3Y3[0] + (int) (size[0] * cosr);
		X2Y2[1] = X3Y3[1] + (int) (size[0] * sinr);

		int[] xx = new int[4];
		xx[0] = X0Y0[0];
		xx[1] = X1Y1[0];
		xx[2] = X2Y2[0];
		xx[3] = X3Y3[0];

		int x_min = xx[0];
		for (int i = 0; i < xx.length; i++) {
			if (xx[i] < x_min) {
				x_min = xx[i];
			}
		}

		int[] yy = new int[4];
		yy[0] = X0Y0[1];
		yy[1] = X1Y1[1];
		yy[2] = X2Y2[1];
		yy[3] = X3Y3[1];

		int y_max = yy[0];

		for (int i = 0; i < yy.length; i++) {
			if (yy[i] > y_max) {
				y_max = yy[i];
			}
		}

		offset[0] = 1 - (float) y_max / screenSize[1];
		// With the earlier example, x_min 100 gives 100/720 ≈ 0.139 instead of the 0.75 that
		// setStickData produces.
		offset[1] = (float) x_min / screenSize[0];
		size_new[0] = (int) (size[0] * Math.abs(sinr) + size[1] * Math.abs(cosr));
		size_new[1] = (int) (size[0] * Math.abs(cosr) + size[1] * Math.abs(sinr));
		sizeDraw[0] = (float) size_new[0] / screenSize[1];
		sizeDraw[1] = (float) size_new[1] / screenSize[0];

		// The angle passed on is also 0, matching the unrotated corner math above.
		mPreview.setStickData(sizeDraw, offset, 0);
	}

	/**
	 * Maps each code 0–11 to a new filter instance; any other value throws instead of falling back
	 * to the normal filter.
	 */
	private KKImageFilter createFilterForType(int type) {

		switch (type) {
		case EffectParam.PREVIEW_EFFECT_NORMAL:
			return new KKImageFilter();
		case EffectParam.PREVIEW_EFFECT_BEAUTY:
			return new KKImageContrastFilter(2.0f);
		case EffectParam.PREVIEW_EFFECT_OLDMOVIE:
			return new KKImageOldMovieFilter();
		case EffectParam.PREVIEW_EFFECT_JUICY:
			return new KKImageJuicyFilter();
		case EffectParam.PREVIEW_EFFECT_BLUE:
			return new KKImageBluesFilter();
		case EffectParam.PREVIEW_EFFECT_CROSSPROCESS:
			return new KKImageCrossProcessFilter();
		case EffectParam.PREVIEW_EFFECT_FRESH:
			return new KKImageFreshFilter();
		case EffectParam.PREVIEW_EFFECT_LOMO:
			return new KKImageLomoFilter();
		case EffectParam.PREVIEW_EFFECT_RETRO:
			return new KKImageRetroFilter();
		case EffectParam.PREVIEW_EFFECT_VIVID:
			return new KKImageVividFilter();
		case EffectParam.PREVIEW_EFFECT_VIOLET:
			return new KKImageVioletFilter();
		case EffectParam.PREVIEW_EFFECT_WARM:
			return new KKImageWarmFilter();
		default:
			throw new IllegalStateException("No filter of that type!");
		}
	}

}
